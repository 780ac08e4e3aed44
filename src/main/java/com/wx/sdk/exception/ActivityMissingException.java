/*
 * A checked exception that carries only a message string.
 */
package com.wx.sdk.exception;

public class ActivityMissingException extends Exception {
    public ActivityMissingException(String msg) {
        super(msg);
    }
}
