/*
 * Wraps the Infant object that Gson fills from the infant check's data, under its "infant" key.
 */
package com.wx.sdk.model;

public class GetInfant {
    private Infant infant;

    public Infant getInfant() {
        return infant;
    }

    public void setInfant(Infant infant) {
        this.infant = infant;
    }
}
