/*
 * Posts form-encoded requests asynchronously and delivers results on the main thread through a
 * Handler bound to the given context's main looper. Non-2xx replies go to onFailure, so onSucces
 * only receives bodies of successful responses.
 */
package com.caldatra.apgcc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求工具：以表单 POST 异步提交，结果回调在主线程
 */
public class OKHttpUtils {
    /**
     * One client shared by all instances so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler;

    private OKHttpUtils(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public static OKHttpUtils newInstance(Context context) {
        return new OKHttpUtils(context);
    }

    /**
     * listener is called without a null check, so it must not be null; an empty params map still
     * sends a POST with an empty form.
     */
    public void postAsnycData(Map<String, String> params, String url, final OnReusltListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Reuses the failure path, which posts to the main thread, with a message such
                    // as "HTTP 404"; the response is then closed since its body is never read.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                // The whole body is read here on the worker thread, before posting, because
                // reading it does network I/O.
                final String result = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSucces(call, result);
                    }
                });
            }
        });
    }

    /**
     * 请求结果回调（主线程）
     */
    public interface OnReusltListener {
        void onFailure(Call call, IOException e);

        void onSucces(Call call, String response);
    }
}
