// Stand-in for okhttputils 2.x (com.zhy.http.okhttp), written for this project; not the real library.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the request on OkHttp's threads, parses there, and reports on the main thread. */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Unlike the real RequestCall, this one offers no per-call timeouts, cancel or synchronous
     * execute, and every call uses the shared OkHttpUtils client.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(request);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(main, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new RuntimeException("request failed , reponse's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    main.post(new Runnable() {
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    error(main, callback, call, e);
                }
            }
        });
    }

    private static <T> void error(Handler main, final Callback<T> callback, final Call call, final Exception e) {
        main.post(new Runnable() {
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }
}
