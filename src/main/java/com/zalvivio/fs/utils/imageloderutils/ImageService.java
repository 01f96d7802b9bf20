package com.zalvivio.fs.utils.imageloderutils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Picture helpers of the photo picker and the post/avatar screens.
 */
public class ImageService {
    /** Pictures are decoded down to about this size before use. */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /** The picture decoded at a reduced size, or null when it cannot be decoded. */
    public static Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The rotation (0, 90, 180 or 270) recorded in the picture's EXIF data. */
    public static int getBitmapDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The folder saveBitmap writes to (no trailing separator). */
    public static String getImgCacheFilePath(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "img");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Saves the picture as a JPEG named fileName in getImgCacheFilePath(). */
    public static void saveBitmap(Context context, String fileName, Bitmap bitmap) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(getImgCacheFilePath(context), fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Bytes held by the pictures in a UIL memory cache, e.g. "1.5MB". */
    public static String getBitmapsSize(MemoryCache cache) {
        long bytes = 0;
        for (String key : cache.keys()) {
            Bitmap bitmap = cache.get(key);
            if (bitmap != null) {
                bytes += bitmap.getByteCount();
            }
        }
        return bytes < 1024 * 1024
                ? String.format(Locale.US, "%.1fKB", bytes / 1024f)
                : String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    /**
     * The picture reduced (compressImageFromFile, turned upright) and saved as a JPEG in the cache
     * folder, for upload; its path, or the given path when it cannot be decoded.
     */
    public static String littleImgPath(String path, Context context) {
        Bitmap bitmap = rotateBitmap(getBitmapDegree(path), compressImageFromFile(path));
        if (bitmap == null) {
            return path;
        }
        String fileName = "little_" + new File(path).getName();
        try {
            saveBitmap(context, fileName, bitmap);
        } catch (IOException e) {
            return path;
        }
        return new File(getImgCacheFilePath(context), fileName).getAbsolutePath();
    }

    /** The picture decoded at 1/sampleSize of its size and turned upright, or null. */
    public static Bitmap getUsableBitmap(String path, Context context, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return rotateBitmap(getBitmapDegree(path), BitmapFactory.decodeFile(path, options));
    }

    /** The file path of a picture Uri (file: or the media store's content:), or null. */
    public static String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
