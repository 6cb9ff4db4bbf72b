package com.example.xunda.uitls;

/**
 * 上传进度监听（回调在主线程执行）
 */
public abstract class ProgressUIListener {

    /**
     * 开始上传
     *
     * @param totalBytes 总字节数
     */
    public void onUIProgressStart(long totalBytes) {
    }

    /**
     * 进度改变
     *
     * @param numBytes   已上传字节数
     * @param totalBytes 总字节数
     * @param percent    进度（0~1）
     * @param speed      速度（字节/毫秒）
     */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    /**
     * 上传完成
     */
    public void onUIProgressFinish() {
    }
}
