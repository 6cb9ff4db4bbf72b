/*
 * Process-wide application object. On creation it stores itself as a static singleton, starts
 * JPush push messaging and keeps the JPush registration id in a static field. It then configures
 * the global ImageLoader used for loading pictures.
 */
package com.example.xunda;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class XundaApplication extends Application {

    /** 极光注册的唯一标识 */
    public static String registrationId;

    public static String getRegistrationId() {
        return registrationId;
    }

    public static void setRegistrationId(String registrationId) {
        XundaApplication.registrationId = registrationId;
    }

    /**
     * Set in onCreate, so getApp returns null until the application has been created.
     */
    private static XundaApplication sInstance = null; // 实例对象

    public static XundaApplication getApp() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        JPushInterface.setDebugMode(false); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this); // 初始化 JPush
        registrationId = JPushInterface.getRegistrationID(this);
        initImageLoader();
    }
    /**
     * 初始化imageLoader（加载图片）
     */
    private void initImageLoader() {
        // WeakMemoryCache holds bitmaps through weak references, so the garbage collector can
        // clear them. init must run before ImageLoader is used to display any image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(config);
    }
}
