package com.wx.platform.callback;

/**
 * 渠道登录的附加监听, 由渠道实现传入 (可为 null)
 */
public interface WXUserCallBackListener {
}
