// Stand-in for the okhttputils library (com.lzy): the fluent request the app builds, run on okhttp3's
// threads, with every callback of AbsCallback called on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is left out. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        if (file != null) {
            files.put(key, file);
        }
        return (R) this;
    }

    /** Sets the method and body of the request. */
    protected abstract Request.Builder method(Request.Builder builder);

    /**
     * Calls callback.onBefore on the main thread, then sends the request. The reply is parsed on the
     * worker thread; onResponse (2xx and parsed) or onError (failure, other status, parse error) and
     * then onAfter follow on the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable send = new Runnable() {
            @Override
            public void run() {
                callback.onBefore(BaseRequest.this);
                Request request = method(new Request.Builder().url(url).tag(tag)).build();
                OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(main, callback, call, null, null, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code() + " from " + url);
                            }
                            deliver(main, callback, call, response, callback.parseNetworkResponse(response), null);
                        } catch (Exception e) {
                            deliver(main, callback, call, response, null, e);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            main.post(send);
        }
    }

    private static <T> void deliver(Handler main, final AbsCallback<T> callback, final Call call,
                                    final Response response, final T t, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                try {
                    if (e == null) {
                        callback.onResponse(false, t, call.request(), response);
                    } else {
                        callback.onError(false, call, response, e);
                    }
                } finally {
                    callback.onAfter(false, t, call, response, e);
                }
            }
        });
    }
}
