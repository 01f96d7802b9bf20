package com.zalvivio.fs.view.imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvivio.fs.utils.OptionsUtil;

/**
 * Image loading through the app's Universal-Image-Loader (set up by the application).
 */
public class ImageLoadProxy {

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        getImageLoader().displayImage(url, imageView, options);
    }

    /** Avatar: round, with the default picture while loading or on failure. */
    public static void displayHeadIcon(String url, ImageView imageView) {
        displayImage(url, imageView, OptionsUtil.getAvatarOptions());
    }

    public static void displayImageWithLoadingPicture(String url, ImageView imageView, int defaultPicture) {
        displayImage(url, imageView, getOptions4PictureList(defaultPicture));
    }

    /** List picture options: defaultPicture while loading, for an empty URL and on failure. */
    public static DisplayImageOptions getOptions4PictureList(int defaultPicture) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultPicture)
                .showImageForEmptyUri(defaultPicture)
                .showImageOnFail(defaultPicture)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
