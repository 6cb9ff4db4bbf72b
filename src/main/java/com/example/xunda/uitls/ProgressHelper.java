/*
 * Wraps an OkHttp RequestBody so that writing it reports upload progress to a ProgressUIListener
 * on the main thread. writeTo posts a start event, then streams the original body through a
 * CountingSink. The sink tallies bytes and posts progress at most once every 100 ms. At the end,
 * writeTo posts one final progress event and a finish event. All events go through the same
 * main-looper Handler, so the listener receives them in posting order.
 */
package com.example.xunda.uitls;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 给请求体加上上传进度回调
 */
public class ProgressHelper {

    /** 两次进度回调的最小间隔（毫秒） */
    private static final long REFRESH_TIME = 100;

    /**
     * 包装请求体，写出时在主线程回调进度
     *
     * @param requestBody 原请求体
     * @param listener    进度监听
     * @return 带进度的请求体
     */
    public static RequestBody withProgress(final RequestBody requestBody, final ProgressUIListener listener) {
        // Created once per wrapped body; it uses the main looper, so every listener call runs on
        // the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                // Delegated, so the reported length matches the wrapped body. A length of -1 means
                // unknown, which makes every percent 0.
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read on each write. A body written twice therefore gets a new CountingSink and
                // reports each pass from zero.
                final long totalBytes = contentLength();
                CountingSink countingSink = new CountingSink(sink, totalBytes, listener, handler);
                // The wrapped body writes into this buffer, which passes chunks on to
                // CountingSink.write as it fills.
                BufferedSink bufferedSink = Okio.buffer(countingSink);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUIProgressStart(totalBytes);
                    }
                });
                requestBody.writeTo(bufferedSink);
                // Pushes the remaining buffered bytes through the counter before the final
                // progress is computed. Without it, the last chunk would be missing from
                // bytesWritten.
                bufferedSink.flush();
                // Forces a last report, so the listener sees the full count even when the last
                // write fell inside the 100 ms window.
                countingSink.postProgress();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUIProgressFinish();
                    }
                });
            }
        };
    }

    /**
     * 统计已写出字节数的Sink
     */
    private static class CountingSink extends ForwardingSink {

        private final long totalBytes;
        private final ProgressUIListener listener;
        private final Handler handler;
        /**
         * Set when the sink is built at the start of writeTo, and used as the base time for speed.
         */
        private final long startTime = System.currentTimeMillis();
        /**
         * Starting at zero makes the first write report at once, since the current time minus 0
         * exceeds 100 ms.
         */
        private long lastRefreshTime = 0;
        private long bytesWritten = 0;

        CountingSink(Sink delegate, long totalBytes, ProgressUIListener listener, Handler handler) {
            super(delegate);
            this.totalBytes = totalBytes;
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes are counted only after the delegate write returns, so a write that throws is
            // not counted.
            super.write(source, byteCount);
            bytesWritten += byteCount;
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime >= REFRESH_TIME) {
                lastRefreshTime = now;
                postProgress();
            }
        }

        /**
         * 在主线程回调当前进度
         */
        void postProgress() {
            // Copied into finals because the Runnable runs later on the main thread while writing
            // continues.
            final long numBytes = bytesWritten;
            // A fraction from 0 to 1, not a percentage; for example, 2500 of 10000 bytes gives
            // 0.25.
            final float percent = totalBytes > 0 ? numBytes / (float) totalBytes : 0f;
            // At least 1 ms, to avoid division by zero. Speed is in bytes per millisecond: 5000
            // bytes after 250 ms gives 20.
            long useTime = Math.max(1, System.currentTimeMillis() - startTime);
            final float speed = numBytes / (float) useTime;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUIProgressChanged(numBytes, totalBytes, percent, speed);
                }
            });
        }
    }
}
