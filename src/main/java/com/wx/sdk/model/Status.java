/*
 * Holds the ack flag that Gson fills from the status call's data.
 */
package com.wx.sdk.model;

public class Status {
    private boolean ack;

    public boolean isAck() {
        return ack;
    }
}
