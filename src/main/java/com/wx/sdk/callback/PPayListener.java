/*
 * Pay failure callback; PayViewActivity passes the game's own order id here.
 */
package com.wx.sdk.callback;

public interface PPayListener {
    void onPayFailure(String msg, String order);
}
