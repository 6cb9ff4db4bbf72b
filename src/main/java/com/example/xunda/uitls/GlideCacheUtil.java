/*
 * Wraps Glide's two cache clears with thread checks. The disk clear is moved off the main thread,
 * and the memory clear runs only on it; failures are printed, not thrown.
 */
package com.example.xunda.uitls;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Glide缓存清理工具类
 */
public class GlideCacheUtil {

    /**
     * 清除图片磁盘缓存（Glide要求在子线程执行）
     */
    public void clearImageDiskCache(final Context context) {
        try {
            // On the main thread, a new thread does the blocking disk clear. Exceptions thrown
            // inside that thread are not caught by the surrounding try.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除图片内存缓存（Glide要求在主线程执行）
     */
    public void clearImageMemoryCache(Context context) {
        try {
            // When called from any other thread, this does nothing and reports no error.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
