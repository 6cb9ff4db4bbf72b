/*
 * Loads network images into ImageViews using three tiers: a process-wide LruCache of bitmaps,
 * files in the app's cache directory named by the URL's hash code, and a download over
 * HttpURLConnection. DisplayImage shows a memory hit at once. Otherwise it runs getBitmap on a
 * five-thread pool and posts the result to the main thread. The per-instance imageViews map
 * remembers the last URL requested for each view. A late download is therefore not shown in a view
 * that has since been given another URL.
 */
package com.example.xunda.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载（内存缓存 + 文件缓存）
 */
public class ImageLoader {

    /** 内存缓存，最多占用可用内存的1/8 */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        // Sizes entries in bytes, matching the byte limit taken from maxMemory. For example, a
        // 100x100 ARGB_8888 bitmap counts 400 bytes per row times 100 rows = 40000.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /**
     * Shared by all instances, so at most five loads run at once across the app.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

    /** 记录每个ImageView最后要显示的地址 */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The directory is not created here; getBitmap creates it just before the first download
     * writes to it.
     */
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
    }

    /**
     * 显示网络图片
     *
     * @param url       图片地址
     * @param imageView 显示的控件
     */
    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded before the cache check. A pending load for this view's earlier URL then sees
        // the new URL and skips setting its bitmap.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, since it may block on disk or network; the main thread
                // only applies the result.
                final Bitmap bmp = getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 控件已用于显示别的图片时不再设置
                        if (bmp != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取图片（先取缓存，没有再下载），在调用线程中执行
     *
     * @param url 图片地址
     * @return 位图，失败返回null
     */
    public Bitmap getBitmap(String url) {
        // The method is public, so it checks the memory cache again. It can block on network I/O,
        // which Android does not allow on the main thread.
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        // The file name is the URL's String.hashCode written in decimal, which may be negative.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        // decodeFile returns null when the file is missing or not a decodable image, and that
        // leads to a fresh download.
        bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                // Creates the cache directory on first use; FileOutputStream cannot create a file
                // inside a missing directory.
                cacheDir.mkdirs();
                OutputStream os = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.close();
                is.close();
                conn.disconnect();
                // If the downloaded content is not a decodable image, this is null. Nothing then
                // enters the memory cache, and the next call downloads again.
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                // Removes a partly written file, so a later call does not decode a truncated
                // image.
                file.delete();
                return null;
            }
        }
        if (bitmap != null) {
            memoryCache.put(url, bitmap);
        }
        return bitmap;
    }

    /**
     * 清除内存和文件缓存
     */
    public void clearCache() {
        // evictAll empties the static cache, so it affects every instance. Cached files are
        // deleted one by one, and the directory itself stays.
        memoryCache.evictAll();
        // listFiles returns null when the directory has never been created.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
