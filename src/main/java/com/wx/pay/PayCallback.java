/*
 * Reports the checkout result: state is PAY_SUCCESS (1) or PAY_FAIL (2), together with a message.
 */
package com.wx.pay;

/**
 * 收银台支付结果
 */
public interface PayCallback {
	int PAY_SUCCESS = 1;
	int PAY_FAIL = 2;

	void payStatus(int state, String msg);
}
