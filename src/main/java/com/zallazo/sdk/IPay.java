/*
 * Pay plug-in that OnlySDK loads by class name and forwards pay to.
 */
package com.zallazo.sdk;

/**
 * 支付插件
 */
public interface IPay {
    void pay(PayParams payParams);

    boolean isSupportMethod(String method);
}
