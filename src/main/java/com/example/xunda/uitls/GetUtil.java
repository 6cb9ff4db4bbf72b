/*
 * Builds GET URLs from Common.apiUri, an endpoint name and query parameters, then sends them
 * through one shared OkHttpClient. PostUtil also uses the static send method. send enqueues the
 * call on OkHttp's threads and reads the body there. It then posts the result to the main thread:
 * a 200 status goes to onHttpSuccess, and any other status goes to onHttpError. Network failures
 * reach onHttpError with code -1. Each instance stores only its callback; the Context argument is
 * not kept.
 */
package com.example.xunda.uitls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.xunda.Interface.HttpCallback;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET请求工具类，结果在主线程回调
 */
public class GetUtil {

    /** 请求类型：GET */
    public static final int TYPE_GET = 1;

    /**
     * One client is shared by every GetUtil instance and by PostUtil, so connections and threads
     * are reused. Reads and writes may take up to 300 seconds before they time out.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build();

    private HttpCallback callback;

    public GetUtil(Context context, HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * 发送GET请求
     *
     * @param name   接口名，如 AppMember-getInfo
     * @param params 请求参数
     */
    public void Get(final String name, Map<String, ?> params) {
        // The name is appended to the base URI exactly as given, without encoding; only parameter
        // keys and values are encoded.
        StringBuilder url = new StringBuilder(Common.apiUri + name);
        if (params != null && !params.isEmpty()) {
            // If the name already has a query string, parameters continue it with & instead of
            // starting a second ?. For example, name "a?lang=cn" with {id: 5} gives apiUri +
            // "a?lang=cn&id=5".
            url.append(name.contains("?") ? "&" : "?");
            boolean first = true;
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (!first) {
                    url.append("&");
                }
                first = false;
                // A null value is encoded as an empty string, giving a pair such as "k=".
                url.append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
            }
        }
        send(new Request.Builder().url(url.toString()).get().build(), TYPE_GET, name, callback);
    }

    /**
     * 发送请求：状态码200交给onHttpSuccess(类型, 返回内容, 接口名)，其他交给onHttpError，都在主线程回调
     */
    static void send(Request request, final int type, final String name, final HttpCallback callback) {
        // Bound to the main looper, so both callbacks run on the UI thread whichever thread called
        // send.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHttpError(type, -1, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code and message are captured before the body is read and the
                // response is closed.
                final int code = response.code();
                final String message = response.message();
                final String body;
                try {
                    // The body is read fully on OkHttp's background thread; a missing body becomes
                    // an empty string.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    // A read error is reported the same way as a network failure, with code -1.
                    // The return skips the success/error post, so the callback fires only once.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on both paths, so the response is closed even when reading the body
                    // fails.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onHttpSuccess(type, body, name);
                        } else {
                            callback.onHttpError(type, code, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * URL编码，null按空字符串处理
     */
    private static String encode(Object value) {
        try {
            // Uses UTF-8 form encoding, so a space becomes + and & becomes %26. Any failure yields
            // an empty string.
            return URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
