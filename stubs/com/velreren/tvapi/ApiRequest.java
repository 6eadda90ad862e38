// Stand-in for the video servers' client (com.velreren.tvapi): one request; answers come from the catalog.
package com.velreren.tvapi;

import android.util.Log;

import com.velreren.tvapi.log.TVApiRecordLog;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.IApiCallback;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A server request. call() answers on a worker thread; callSync() answers on the calling thread
 * before it returns. No lock is held while the callback runs, so a callback may issue the next
 * request (for the next page) from inside itself.
 */
public abstract class ApiRequest<T extends ApiResult> {
    private static final String TAG = "TVApi";
    private static final AtomicInteger sThreadCount = new AtomicInteger();
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tvapi-call-" + sThreadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /** The server's error codes: no such album/video/channel; unreadable data. */
    protected static final String CODE_NOT_FOUND = "E000054";
    protected static final String CODE_BAD_DATA = "-100";

    private final String mName;

    protected ApiRequest(String name) {
        mName = name;
    }

    /** Computes the answer from the catalog; throws the API's error for an unknown id. */
    protected abstract T answer(String[] params) throws ApiException;

    public void call(final IApiCallback<T> callback, final String... params) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callSync(callback, params);
            }
        });
    }

    public void callSync(IApiCallback<T> callback, String... params) {
        String[] args = params != null ? params : new String[0];
        String url = url(args);
        T result;
        try {
            String loadError = Catalog.get().getLoadError();
            if (loadError != null) {
                throw error(CODE_BAD_DATA, loadError, args);
            }
            result = answer(args);
        } catch (ApiException e) {
            Log.d(TAG, mName + " " + Arrays.toString(args) + " -> " + e.getCode() + " " + e.getMessage());
            TVApiRecordLog.record(url, "error " + e.getCode() + ": " + e.getMessage());
            callback.onException(e);
            return;
        }
        Log.d(TAG, mName + " " + Arrays.toString(args) + " -> " + result);
        TVApiRecordLog.record(url, String.valueOf(result));
        callback.onSuccess(result);
    }

    protected String url(String[] params) {
        StringBuilder sb = new StringBuilder("tvapi://").append(mName);
        for (int i = 0; i < params.length; i++) {
            sb.append(i == 0 ? "?" : "&").append("p").append(i).append('=').append(params[i]);
        }
        return sb.toString();
    }

    /** The server's error for a request it cannot answer (HTTP 200, API error code). */
    protected ApiException error(String code, String message, String[] params) {
        return new ApiException(message, code, "200", url(params));
    }

    protected static String param(String[] params, int index) {
        return params.length > index ? params[index] : null;
    }
}
