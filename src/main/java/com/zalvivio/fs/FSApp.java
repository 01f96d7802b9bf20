/*
 * Runs once per process: onCreate sets the static instance, then makes every network image fetch
 * of the image loader, every OkHttpUtils call and every Glide GlideUrl load pass its URL through
 * ServerSetting.rewrite, and then starts the push and map SDKs. Other code reaches the stored id,
 * the Volley queue and the list of open screens through getInstance, without needing a Context.
 * The Volley queue is built lazily on the first addToRequestQueue, while the other clients are set
 * up eagerly in onCreate.
 */
package com.zalvivio.fs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zalvivio.fs.config.Constant;
import com.zalvivio.fs.net.ServerSetting;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

/**
 * The application: sets up the image loaders and HTTP clients (all going through
 * ServerSetting.rewrite), keeps the Volley queue, the device id and the screens that the engine
 * and album versions open.
 */
public class FSApp extends Application {
    /**
     * Preference key in Constant.GLOBAL_SETTING under which the id is stored; changing it would
     * make each install generate a new id on its next run.
     */
    private static final String UUID_KEY = "APP_UUID";
    /**
     * Null until onCreate runs, so getInstance returns null before the Application is created.
     */
    private static FSApp instance;
    private RequestQueue requestQueue;
    private String uuid;
    /**
     * Filled only by addActivity and emptied only by removeAllActivity, so finished screens stay
     * in the list until then.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private Fragment fragment;

    public static FSApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Only the network path is overridden, so the rewritten URL goes to the default
        // downloader, while file and other local URIs are left as they are.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(ServerSetting.rewrite(imageUri), extra);
                    }
                }).build());
        // Each request is rebuilt with its URL replaced by the rewritten one before the chain
        // proceeds; newBuilder keeps the method, headers and body.
        OkHttpUtils.getInstance(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(ServerSetting.rewrite(chain.request().url().toString())).build()))
                .build());
        // Replaces Glide's loader for GlideUrl models; each fetch gets an HttpUrlFetcher on the
        // rewritten URL, and the requested width and height are not used.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return (url, width, height) -> new HttpUrlFetcher(new GlideUrl(ServerSetting.rewrite(url.toStringUrl())));
            }

            // The factory holds nothing, so there is nothing to release.
            @Override
            public void teardown() {
            }
        });
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
    }

    /**
     * A random id made on first use and kept; the push alias and statistics device code.
     */
    public synchronized String getUUID() {
        // The field caches the id so preferences are read only once; synchronized stops two
        // threads from each generating a different id on first use.
        if (uuid == null) {
            SharedPreferences sp = getSharedPreferences(Constant.GLOBAL_SETTING, MODE_PRIVATE);
            uuid = sp.getString(UUID_KEY, null);
            if (uuid == null) {
                // Dropping the dashes turns the 36-character UUID text into 32 hex characters.
                uuid = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background, but the field already holds the id, so later
                // calls in this process return it even before the write finishes.
                sp.edit().putString(UUID_KEY, uuid).apply();
            }
        }
        return uuid;
    }

    public void addToRequestQueue(Request<?> request, String tag) {
        request.setTag(tag);
        // Created on the first request; its HurlStack passes each request URL through
        // ServerSetting::rewrite, the same as the other clients.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new HurlStack(ServerSetting::rewrite));
        }
        requestQueue.add(request);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public List<Activity> getActivity() {
        return activities;
    }

    /** Finishes every screen that was added. */
    public void removeAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after the loop rather than inside it, so the list is not modified while it is
        // being iterated.
        activities.clear();
    }

    public void exit() {
        removeAllActivity();
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /** The newest-albums page, kept while it is shown. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
