package com.example.xunda.uitls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.xunda.Interface.HttpCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POST请求工具类（表单提交），结果在主线程回调
 */
public class PostUtil {

    /** 请求类型：POST */
    public static final int TYPE_POST = 2;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build();

    private Context context;
    private HttpCallback callback;
    private Handler handler = new Handler(Looper.getMainLooper());

    public PostUtil(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 发送POST请求
     *
     * @param name   接口名，可带 ?lang=cn 等参数
     * @param params 表单参数
     */
    public void Post(final String name, Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                builder.add(entry.getKey(), value == null ? "" : value.toString());
            }
        }
        Request request = new Request.Builder().url(Common.apiUri + name).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHttpError(TYPE_POST, -1, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String message = response.message();
                final String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onHttpSuccess(TYPE_POST, body, name);
                        } else {
                            callback.onHttpError(TYPE_POST, code, message);
                        }
                    }
                });
            }
        });
    }
}
