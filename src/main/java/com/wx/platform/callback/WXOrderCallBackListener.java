/*
 * Success carries List<PMDetail>, the same type of list that PayManager.startPay takes as its
 * options.
 */
package com.wx.platform.callback;

import com.wx.platform.model.PMDetail;

import java.util.List;

/**
 * 下单回调: 成功时带回收银台的支付方式
 */
public interface WXOrderCallBackListener {
    void orderSuccess(List<PMDetail> list);

    void orderFailure(String msg);
}
