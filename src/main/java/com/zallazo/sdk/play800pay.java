/*
 * Payment adapter that forwards pay requests to the play800sdk singleton.
 */
package com.zallazo.sdk;

public class play800pay implements IPay {
	@Override
	public void pay(PayParams payParams) {
		play800sdk.getInstance().pay(payParams);
	}

	/**
	 * Reports every method name as supported, whatever is passed.
	 */
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

}
