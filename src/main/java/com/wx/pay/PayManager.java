/*
 * Turns an order's payment options into the account SDK's PayInfo and PayTypeModel, then shows the
 * channel selection page. The caller's PayCallback is wired to the account SDK's pay listener,
 * whose onPayFailure becomes PAY_FAIL with the SDK's message.
 */
package com.wx.pay;

import android.app.Activity;

import com.wx.platform.model.PMDetail;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.PayInfo;
import com.wx.sdk.model.PayTypeModel;
import com.wx.sdk.screen.PayChannelPage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 平台收银台: 下单返回的支付方式交给账号SDK的支付方式页 (PayChannelPage), 所选方式在支付页面 (PayViewActivity) 中完成,
 * 结果经账号SDK的支付回调转为 PayCallback
 */
public class PayManager {

	private static PayManager instance;

	private PayManager() {
	}

	public static PayManager getInstance() {
		if (null == instance) {
			synchronized (PayManager.class) {
				if (null == instance) {
					instance = new PayManager();
				}
			}
		}
		return instance;
	}

	/**
	 * @param list        下单返回的支付方式, 各方式带平台订单号
	 * @param orderId     游戏订单号
	 * @param productName 商品名称
	 * @param price       金额(分)
	 */
	public void startPay(Activity activity, List<PMDetail> list, String orderId, String productName, String price,
			final PayCallback callback) {
		PayInfo payInfo = new PayInfo();
		payInfo.setOrder(orderId);
		payInfo.setProductName(productName);
		// The price is a string in fen, parsed as a long and divided by 100.0, then formatted with
		// two decimals. For example, "1999" becomes "19.99" and "5" becomes "0.05". A non-numeric
		// price throws NumberFormatException.
		payInfo.setMoney(new DecimalFormat("0.00").format(Long.parseLong(price) / 100.0));

		PayTypeModel payTypes = new PayTypeModel();
		// The platform order number is taken from the first option only, so an empty list throws
		// IndexOutOfBoundsException here.
		payTypes.order_id = list.get(0).getOrder();
		payTypes.pay_detail = new ArrayList<>();
		// Each option becomes one PayDetail with its type and description, in the same order as
		// the list.
		for (PMDetail detail : list) {
			PayTypeModel.PayDetail payDetail = new PayTypeModel.PayDetail();
			payDetail.pay_type = detail.getPaytype();
			payDetail.desc = detail.getDesc();
			payTypes.pay_detail.add(payDetail);
		}

		// The listener is registered before the page is shown, so that a failure reported by the
		// page has somewhere to go.
		SdkManager.getInstance().setPayListener(new PPayListener() {
			@Override
			public void onPayFailure(String msg, String order) {
				callback.payStatus(PayCallback.PAY_FAIL, msg);
			}
		});
		new PayChannelPage(payInfo, payTypes).showDialog();
	}
}
