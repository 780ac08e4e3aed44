package com.wx.common.http;

/**
 * 请求方式, 名称即HTTP动词
 */
public enum HttpMethod {
    GET,
    POST
}
