/*
 * Builds and runs one HTTP request over HttpURLConnection. RequestBuilder collects the URL,
 * method, URL-encoded parameters and body, and the constructor copies them and adds default
 * headers. For POST, send() writes the parameters as a form string and then the body to the output
 * stream. For any other method, the parameters go into the query string. The reply is read into a
 * Response. Checked exceptions leave unchecked through rethrow, and executeAsync hands the request
 * to HttpTask so that send() runs off the calling thread.
 */
package com.wx.common.http;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpRequest {

    private String url = "";
    /**
     * A flat list of alternating key and value, so index i is a key and i+1 is its value; every
     * loop over it steps by 2.
     */
    private List<String> params = null;
    private HttpMethod method;
    private int connectTimeout;
    private int readTimeout;
    private String charset;
    private String body = "";
    /**
     * The same flat layout as params, with a header name followed by its value.
     */
    private List<String> headers = new ArrayList<>();
    /**
     * Set by connectGet or connectPost during send; until then it is null.
     */
    private HttpURLConnection connection = null;

    /**
     * Set by create(); each request keeps its own callback.
     */
    private HttpCallBack callback;

    private boolean doInput;
    private boolean doOutput;
    private boolean useCaches;

    /**
     * 使用Builder模式
     * 构建请求
     */
    public static class RequestBuilder {
        private String url;
        private List<String> params = new ArrayList<>();
        private List<String> headers = new ArrayList<>();
        private String body = null;
        /**
         * A request is POST unless setMethod says otherwise.
         */
        private HttpMethod method = HttpMethod.POST;
        private String charset = "utf-8";
        /**
         * Both timeouts are 15000 ms, which is 15 seconds each, applied separately to connecting
         * and to reading.
         */
        private int connectTimeout = 15000; // milliseconds
        private int readTimeout = 15000;    //milliseconds
        private boolean doInput = true;     // 使用URL连接进行输入
        private boolean doOutput = true;    //使用URL连接进行输出
        private boolean useCaches = false;


        public RequestBuilder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }


        /**
         * An empty or null URL is rejected here, so a request cannot be built from one through
         * this setter.
         */
        public RequestBuilder setUrl(String url) {
            if (url == null || url.isEmpty())
                throw new IllegalArgumentException("url can not be null or empty");
            this.url = url;
            return this;
        }


        /**
         * Key and value are encoded with charset, which has no setter and so stays utf-8; for
         * example "a b" becomes "a+b".
         */
        public RequestBuilder addParam(String key, String value) {
            try {
                params.add(URLEncoder.encode(key, charset));
                // An empty value is stored as is, without encoding, so the list still gains
                // exactly one key and one value.
                if (TextUtils.isEmpty(value))
                    params.add(value);
                else
                    params.add(URLEncoder.encode(value, charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this;
        }

        public RequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }


    }

    public HttpRequest(RequestBuilder builder)   //构造函数，得到的请求参数
    {
        // Defaults are stored as name and value pairs: a form-urlencoded utf-8 content type,
        // connection close and utf-8 charset hints.
        headers.add("Content-type");
        headers.add("application/x-www-form-urlencoded;charset=utf-8");
        headers.add("connection");
        headers.add("close");
        headers.add("Accept-Charset");
        headers.add("utf-8");
        headers.add("contentType");
        headers.add("utf-8");
        this.url = builder.url;
        this.params = builder.params;
        this.body = builder.body;
        this.method = builder.method;
        this.charset = builder.charset;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.doInput = builder.doInput;
        this.doOutput = builder.doOutput;
        this.useCaches = builder.useCaches;
        // Headers from the builder, if there are any, replace these defaults entirely rather than
        // adding to them.
        if (builder.headers != null && builder.headers.size() > 0)
            this.headers = builder.headers;
    }


    private Response readResponse(HttpURLConnection connection) {
        try {
            // getInputStream throws for 4xx and 5xx replies, so those reach the caller as
            // exceptions, not as a Response with that code. The connection is released either way.
            Response response = new Response.ResponseBuilder()
                    .setCode(connection.getResponseCode())
                    .setContentLength(connection.getContentLength())
                    .setBody(readStream(connection.getInputStream()))
                    .setContentType(connection.getContentType())
                    .setMethod(connection.getRequestMethod())
                    .setMessage(connection.getResponseMessage())
                    .build();
            connection.disconnect();
            return response;
        } catch (Throwable e) {
            connection.disconnect();
            throw rethrow(e);
        }
    }


    /**
     * The callback is set only here. A request made with the constructor alone has a null
     * callback, so executeAsync then reports to no one.
     */
    public static HttpRequest create(RequestBuilder builder, HttpCallBack callback) {
        HttpRequest request = new HttpRequest(builder);
        request.callback = callback;
        return request;
    }

    /**
     * Lines are joined with no separator, so a body of "a\nb" comes back as "ab". The
     * InputStreamReader decodes with the platform default charset, not with the request's charset.
     */
    private String readStream(InputStream inputStream) {
        StringBuilder response = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        try {
            try {
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A body broken off is an error, not a shorter response.
            throw rethrow(e);
        }
        return response.toString();
    }


    private String buildUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("?");

        if (params != null && params.size() > 0) {
            for(int i = 0; i < this.params.size(); i+=2) {
                builder.append(params.get(i)).append("=").append(params.get(i+1)).append("&");
            }
        }
        int length = builder.length();
        builder.deleteCharAt(length-1);

        return builder.toString();
    }


    /**
     * The parameters go in the URL, and the body field is not sent on this path.
     */
    private void connectGet() {
        try {
            URL url = new URL(buildUrl(this.url));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(String.valueOf(method));
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(doInput);
            // No output here: with it the connection sends a GET as a POST.
            connection.setDoOutput(false);
            connection.setUseCaches(useCaches);
            applyHeaders();
            connection.connect();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    private void connectPost() {
        try {
            // The URL is used as given; the parameters go into the request body instead.
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(String.valueOf(method));
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(doInput);
            connection.setDoOutput(doOutput);
            connection.setUseCaches(useCaches);
            applyHeaders();
            // Headers are applied before connect, because HttpURLConnection does not accept
            // request properties once it is connected.
            connection.connect();
            // The output is written after connect and before readResponse asks for the response
            // code, which completes the exchange.
            writeBody();        //将请求的数据写值连接中
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    /**
     * Parameters go first and then the raw body, both into the same output stream with nothing
     * between them.
     */
    private void writeBody() {
        writeParams();
        writeBodyData();
    }


    /**
     * Example: params a=1 and b=2 are written as the bytes of "a=1&b=2" in charset. Nothing is
     * written when there are no params.
     */
    private void writeParams() {
        try {
            if (params != null && params.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < params.size(); i+=2) {
                    builder.append(params.get(i)).append("=").append(params.get(i+1)).append("&");
                }
                int length = builder.length();
                builder.deleteCharAt(length-1);

                if (null != connection)
                    connection.getOutputStream().write(builder.toString().getBytes(charset));
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    /**
     * A null or empty body writes nothing.
     */
    private void writeBodyData() {
        try {
            if (null != connection && body != null && !body.isEmpty())
                connection.getOutputStream().write(this.body.getBytes(charset));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    private void applyHeaders() {
        if (connection != null && headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i+=2) {
                connection.setRequestProperty(headers.get(i), headers.get(i+1));
            }
        }
    }

    /**
     * send() runs on a background thread, and the result goes to this request's callback.
     */
    public void executeAsync() {
        // HttpTask calls send() on a background thread, and send() opens the connection there.
        new HttpTask(this, connection, callback).execute();
    }


    /**
     * POST goes through connectPost; every other method goes through connectGet.
     */
    public Response send() {
        if (method == HttpMethod.POST) {
            connectPost();
        } else
            connectGet();

        if (connection != null)
            return readResponse(connection);
        else
            return null;
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked exception passes
        // through without being declared. Writing "throw rethrow(e)" tells the compiler that the
        // branch ends there.
        throw (T) thrown;
    }


}
