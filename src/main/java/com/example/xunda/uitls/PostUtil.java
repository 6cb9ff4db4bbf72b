/*
 * Sends form-encoded POST requests to Common.apiUri plus an endpoint name. It reuses GetUtil.send,
 * so it shares the client, the main-thread callbacks and the 200 versus non-200 handling.
 * TYPE_POST is passed back as the request type.
 */
package com.example.xunda.uitls;

import android.content.Context;

import com.example.xunda.Interface.HttpCallback;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST请求工具类（表单提交），结果在主线程回调
 */
public class PostUtil {

    /** 请求类型：POST */
    public static final int TYPE_POST = 2;

    private HttpCallback callback;

    public PostUtil(Context context, HttpCallback callback) {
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
                // Null values are sent as empty strings; FormBody encodes the keys and values.
                builder.add(entry.getKey(), value == null ? "" : value.toString());
            }
        }
        // The name is appended unencoded. A query such as ?lang=cn therefore stays in the URL,
        // while the fields go in the body.
        GetUtil.send(new Request.Builder().url(Common.apiUri + name).post(builder.build()).build(), TYPE_POST, name, callback);
    }
}
