/*
 * Sends HTTP requests through one shared OkHttpClient. get puts the parameters into the URL
 * through UrlUtils.createUrl, and post form-encodes them. Both then go through send, which sets
 * the headers and enqueues the call, so the callback runs asynchronously on OkHttp's threads.
 */
package cn.com.ralvazo.ecreate.net;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 统一的Http客户端
 */
public class HttpHandler {

    private static HttpHandler sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized HttpHandler get(Context context) {
        if (sInstance == null) {
            sInstance = new HttpHandler();
        }
        return sInstance;
    }

    /**
     * GET 请求，参数放在地址中
     */
    public void get(String url, Map<String, String> headers, Map<String, String> params, Callback callback) {
        Request.Builder builder = new Request.Builder().url(UrlUtils.createUrl(url, params));
        send(builder, headers, callback);
    }

    /**
     * 表单 POST 请求
     */
    public void post(String url, Map<String, String> headers, Map<String, String> params, Callback callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // Entries with null values are skipped, so {a: "1", b: null} sends only a=1; params itself
        // must not be null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url).post(form.build()), headers, callback);
    }

    private void send(Request.Builder builder, Map<String, String> headers, Callback callback) {
        // header() replaces any earlier value with the same name; the headers map must not be
        // null.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        mClient.newCall(builder.build()).enqueue(callback);
    }
}
