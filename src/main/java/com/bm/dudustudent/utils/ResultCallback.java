/*
 * Connects the app's requests to their screens: onBefore shows the optional loading dialog,
 * parseNetworkResponse turns the reply body into the bean, onError shows a toast chosen by
 * connectivity, and onAfter hides the dialog again. Subclasses supply only the success handling.
 */
package com.bm.dudustudent.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of the app's requests. The reply is read with Gson into the bean named by the type
 * argument (always written as new ResultCallback<SomeBean>(...){...}). The loading dialog, when
 * given, shows while the request runs.
 */
public abstract class ResultCallback<T> extends AbsCallback<T> {

    private final Context context;
    private final Dialog loading;

    public ResultCallback(Context context, Dialog loading) {
        this.context = context;
        this.loading = loading;
    }

    @Override
    public void onBefore(BaseRequest<?> request) {
        if (loading != null) {
            loading.show();
        }
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // Consumes the body as one string, so it is read only here; a reply that is not valid JSON
        // for the bean makes fromJson throw.
        return new Gson().fromJson(response.body().string(), beanType());
    }

    private Type beanType() {
        Class<?> c = getClass();
        // Climbs to the class that extends ResultCallback directly; its declaration must name a
        // concrete type, or the cast below fails.
        while (c.getSuperclass() != ResultCallback.class) {
            c = c.getSuperclass();
        }
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        // A failure while a network is connected is reported as a server problem, otherwise as a
        // network problem.
        if (Block.isConnected(context)) {
            Toast.makeText(context, "接口请求失败,请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "网络连接失败,请检查网络设置！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
