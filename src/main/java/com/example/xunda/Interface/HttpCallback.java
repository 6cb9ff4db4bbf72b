package com.example.xunda.Interface;

public interface HttpCallback {

    /**
     * 获取数据成功
     * @param type
     * @param conn
     * @param response
     */
    void onHttpSuccess(int type, String conn, String response);

    /**
     * 获取数据失败
     * @param type
     * @param errorCode
     * @param errorMsg
     */
    void onHttpError(int type, int errorCode, String errorMsg);
}
