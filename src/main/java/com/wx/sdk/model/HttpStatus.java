/*
 * Models an HTTP reply as an integer result plus a nested DataBean holding the error code,
 * message, status, idcard and bind flag. DataBean is a non-static inner class, so each instance
 * belongs to an enclosing HttpStatus.
 */
package com.wx.sdk.model;

/**
 * Http请求返回结果
 */
public class HttpStatus {
    // 结果码
    public static final int RESULTCODE = 1;
    // 结果码
    private int result;
    // 数据
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public class DataBean {

        private int errorcode;
        private String idcard;
        private boolean longmsg;
        private String msg;
        private int status;
        /**
         * bind starts as true when the object is built through its constructor, so isBind()
         * returns true until setBind(false) is called.
         */
        private boolean bind = true;

        public int getErrorcode() {
            return errorcode;
        }

        /**
         * longmsg reads false until setLongmsg is called.
         */
        public boolean getLongmsg() {
            return longmsg;
        }

        public String getMsg() {
            return msg;
        }

        public int getStatus() {
            return status;
        }

        public boolean isBind() {
            return bind;
        }

        /**
         * Despite the is prefix, this returns the idcard String, which is null when unset.
         */
        public String isIdcard() {
            return idcard;
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }

        public void setErrorcode(int errorcode) {
            this.errorcode = errorcode;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setLongmsg(boolean longmsg) {
            this.longmsg = longmsg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
