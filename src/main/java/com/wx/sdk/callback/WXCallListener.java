/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package com.wx.sdk.callback;

public interface WXCallListener {
}
