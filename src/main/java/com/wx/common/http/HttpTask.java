/*
 * Runs one HttpRequest with AsyncTask. doInBackground calls send(), stores any Exception in error
 * and returns null. onPostExecute then, on the main thread, sends a null result to onError and
 * anything else to onComplete.
 */
package com.wx.common.http;

import android.os.AsyncTask;

import java.net.HttpURLConnection;

/**
 * 一个异步的请求
 */

public class HttpTask extends AsyncTask<Void, Void, Response> {

    private HttpRequest request;
    private HttpURLConnection connection;
    private HttpCallBack callback;
    /**
     * Set on the background thread only when send() throws; read afterwards when the result is
     * delivered.
     */
    private Exception error;//有可能请求出现异常

    public HttpTask(HttpRequest request, HttpURLConnection connection, HttpCallBack callback) {
        super();
        this.request = request;
        this.connection = connection;
        this.callback = callback;
    }

    //将结果交付给调用方
    protected void deliverResult(Response reponse) {
        super.onPostExecute(reponse);
        // A null response means failure. If no exception was stored, for example because request
        // was null, a generic exception is reported.
        if (reponse == null) {
            if (callback != null) {
                if (error != null)
                    callback.onError(error);
                else
                    callback.onError(new Exception("UnKnown Exception"));
            }
        } else {
            if (callback != null)
                callback.onComplete(reponse);
        }
    }

    //运行请求，在doBackgound()中执行
    protected Response runRequest(Void... params) {
        try {
            if (request != null) {
                return request.send();
            } else
                return null;
        } catch (Exception e) {
            // The connection passed in at construction is disconnected too, if it is not null.
            if (connection != null) {
                connection.disconnect();
            }
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    protected Response doInBackground(Void... params) {
        return runRequest(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        deliverResult(response);
    }
}
