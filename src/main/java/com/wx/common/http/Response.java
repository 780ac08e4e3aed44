/*
 * Holds one HTTP reply: status code, content length, status message, request method, content type
 * and body text. The constructor copies every value from a ResponseBuilder, and the setters can
 * change them later.
 */
package com.wx.common.http;

import java.net.HttpURLConnection;

/**
 * 封装的一个响应信息
 */

public class Response {
    private int code;
    /**
     * Filled from HttpURLConnection.getContentLength, which gives -1 when the length is not known.
     */
    private int contentLength;
    private String message;
    private String method;
    private String contentType;
    private String body;

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public int getContentLenth() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    /**
     * True for codes 200 to 299; for example 204 gives true, while 300 and 404 give false.
     */
    public boolean isSuccessful() {
        return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContentLenth(int contentLenth) {
        this.contentLength = contentLenth;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }


    public Response(ResponseBuilder builder) {
        this.code = builder.code;
        this.contentLength = builder.contentLength;
        this.message = builder.message;
        this.method = builder.method;
        this.contentType = builder.contentType;
        this.body = builder.body;
    }


    /**
     * Any field that is not set keeps its default, 0 for numbers and null for strings, when
     * build() copies it into the Response.
     */
    public static class ResponseBuilder {
        private int code;
        private int contentLength;
        private String message;
        private String method;
        private String contentType;
        private String body;


        public ResponseBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public ResponseBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ResponseBuilder setContentLength(int contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public ResponseBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ResponseBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ResponseBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        /**
         * Each call creates a new Response from the builder's current values.
         */
        public Response build() {
            return new Response(this);
        }
    }
}
