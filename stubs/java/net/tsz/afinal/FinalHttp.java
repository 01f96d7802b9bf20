// Stand-in for afinal's FinalHttp (net.tsz.afinal), written for this project; not the real library.
// post() sends a real multipart/form-data POST and download() a real GET to a file, both on OkHttp to
// the URL as com.zalvivio.fs.net.ServerSetting rewrites it (setting fs.server); callbacks run on the
// main thread: onStart, onLoading, then onSuccess (the reply text, or the file) or onFailure.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.zalvivio.fs.net.ServerSetting;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int retryCount = 0;
    private int timeout = 10 * 1000;

    public void configRequestExecutionRetryCount(int count) {
        retryCount = Math.max(0, count);
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    private OkHttpClient client() {
        return new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
    }

    @SuppressWarnings("unchecked")
    public <T> void post(final String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        final RequestBody body;
        try {
            body = params.getEntity();
        } catch (IOException e) {
            fail(callBack, e, 0, e.toString());
            return;
        }
        final Request request = new Request.Builder().url(ServerSetting.rewrite(url)).post(body).build();
        start(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IOException last = null;
                for (int i = 0; i <= retryCount; i++) {
                    try (Response response = client().newCall(request).execute()) {
                        final String text = response.body().string();
                        if (!response.isSuccessful()) {
                            fail(callBack, null, response.code(), text);
                            return;
                        }
                        main(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(text.length(), text.length());
                                callBack.onSuccess((T) text);
                            }
                        });
                        return;
                    } catch (IOException e) {
                        last = e;
                    }
                }
                fail(callBack, last, 0, String.valueOf(last));
            }
        });
    }

    /**
     * isResume is ignored, so the target file is always written from its first byte, whereas
     * afinal resumes a partial file with a Range request when it is true.
     */
    public void download(final String url, final String target, boolean isResume, final AjaxCallBack<File> callBack) {
        final Request request = new Request.Builder().url(ServerSetting.rewrite(url)).get().build();
        start(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A download is tried only once, unlike post here and unlike afinal, whose retry
                // count applies to every request.
                try (Response response = client().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        fail(callBack, null, response.code(), response.message());
                        return;
                    }
                    final long count = response.body().contentLength();
                    final File file = new File(target);
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long current = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            current += n;
                            final long now = current;
                            main(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(count, now);
                                }
                            });
                        }
                    }
                    main(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0, String.valueOf(e));
                }
            }
        });
    }

    private static void start(final AjaxCallBack<?> callBack) {
        main(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private static void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
        main(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }

    private static void main(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
