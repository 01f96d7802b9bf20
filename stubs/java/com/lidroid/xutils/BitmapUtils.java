// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project; not the real library.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.zalvivio.fs.net.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures in views: an http(s) URL (sent through ServerSetting.rewrite, kept in a disk
 * cache folder) or a file path, decoded off the main thread no larger than the screen, kept in
 * memory. An ImageView gets the picture as its image, another view as its background; a picture
 * that can't be had shows the load-failed image when one is set.
 */
public class BitmapUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private final Context context;
    private final File diskCacheDir;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The uri each view was last asked to show, so a late picture doesn't land in a reused view. */
    private final Map<View, String> pending = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = diskCachePath != null ? new File(diskCachePath)
                : new File(this.context.getCacheDir(), "xBitmapCache");
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        pending.put(container, String.valueOf(uri));
        Bitmap cached = uri == null ? null : MEMORY.get(uri);
        if (cached != null) {
            show(container, cached);
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = uri == null ? null : load(uri);
                if (bitmap != null) MEMORY.put(uri, bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!String.valueOf(uri).equals(pending.get(container))) return;
                        if (bitmap != null) {
                            show(container, bitmap);
                        } else if (loadFailedImage != 0) {
                            if (container instanceof ImageView) ((ImageView) container).setImageResource(loadFailedImage);
                            else container.setBackgroundResource(loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    /** The picture kept in memory for the uri, or null. The stand-in shows every picture one way, whatever the config. */
    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        return MEMORY.get(uri);
    }

    /**
     * Only the memory copy is dropped here; xUtils's clearCache(uri) also deletes the disk copy,
     * which this stub leaves to clearDiskCache.
     */
    public void clearCache(String uri) {
        MEMORY.remove(uri);
    }

    public void clearDiskCache(String uri) {
        diskFile(uri).delete();
    }

    private void show(View container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private File diskFile(String uri) {
        return new File(diskCacheDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
    }

    private Bitmap load(String uri) {
        String path = uri;
        if (uri.matches("(?i)https?://.*")) {
            File file = diskFile(uri);
            // Unlike xUtils, which fetches the URL as given, this stub downloads from whatever
            // address ServerSetting.rewrite returns, while the disk file keeps the name made from
            // the original uri.
            if (!file.exists() && !download(ServerSetting.rewrite(uri), file)) return null;
            path = file.getAbsolutePath();
        } else if (uri.startsWith("file://")) {
            path = uri.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) return null;
        int maxW = context.getResources().getDisplayMetrics().widthPixels;
        int maxH = context.getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxW || options.outHeight / (sample * 2) >= maxH) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static boolean download(String url, File target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) return false;
            target.getParentFile().mkdirs();
            File tmp = new File(target.getPath() + ".tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(target);
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
