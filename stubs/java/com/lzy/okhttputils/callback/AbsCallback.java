// Stand-in for the okhttputils library (com.lzy): the callback of a request. Every method but
// parseNetworkResponse is called on the main thread.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Called on the main thread before the request is sent. */
    public void onBefore(BaseRequest<?> request) {
    }

    /** Called on the worker thread with a 2xx reply; an exception ends in onError. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    /** Called last, after onResponse or onError. */
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
    }
}
