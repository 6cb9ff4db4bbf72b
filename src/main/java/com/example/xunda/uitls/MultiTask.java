/*
 * AsyncTask base whose executeDependSDK runs tasks in parallel on THREAD_POOL_EXECUTOR from
 * Honeycomb on. On older systems it uses plain execute.
 */
package com.example.xunda.uitls;

import android.os.AsyncTask;
import android.os.Build;

/**
 * 异步任务，按系统版本选择并行执行
 */
public abstract class MultiTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * 执行任务（3.0以上使用线程池并行执行）
     */
    @SafeVarargs
    public final void executeDependSDK(Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }
}
