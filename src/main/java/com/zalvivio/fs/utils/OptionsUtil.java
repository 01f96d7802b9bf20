/*
 * Builds Universal Image Loader display option sets for list thumbnails, detail images, full-size
 * images, round avatars and caller-chosen rounded corners. Each call builds a new options object.
 * Every set caches in memory and on disk and decodes as RGB_565, which halves memory per pixel
 * against ARGB_8888. The sets differ in placeholder drawables, scale type and displayer.
 */
package com.zalvivio.fs.utils;

import android.graphics.Bitmap;

import com.zalvivio.fs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class OptionsUtil {

	public static DisplayImageOptions getListOptions() {
		// The same drawable is shown while loading, for an empty URI and on failure.
		// considerExifParams is set three times, and the builder keeps the last value, false, so
		// EXIF orientation is ignored. IN_SAMPLE_POWER_OF_2 downsamples by powers of two.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_list)
				.showImageForEmptyUri(R.drawable.default_img_list)
				.showImageOnFail(R.drawable.default_img_list).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).resetViewBeforeLoading(false)
				.considerExifParams(false).displayer(new SimpleBitmapDisplayer()).build();
		return options;
	}

	public static DisplayImageOptions getImgOptions() {
		DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defau_img_big)
				.showImageForEmptyUri(R.drawable.defau_img_big)
				.showImageOnFail(R.drawable.defau_img_big).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.resetViewBeforeLoading(false).considerExifParams(false).displayer(new SimpleBitmapDisplayer()).build();
		return imgOptions;
	}

	public static DisplayImageOptions getBigImgOptions() {

		// No placeholders are set. The later resetViewBeforeLoading(true) wins, so the view is
		// cleared before each load. EXACTLY scales the image to the target size.
		DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.resetViewBeforeLoading(false)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(false).displayer(new SimpleBitmapDisplayer()).build();
		return imgOptions;
	}

	public static DisplayImageOptions getAvatarOptions() {
		// Failures show a different drawable from the loading and empty-URI placeholder. The
		// 999-pixel corner radius rounds the corners as far as the image size allows.
		DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_list)
				.showImageForEmptyUri(R.drawable.default_img_list)
				.showImageOnFail(R.drawable.default_photo_bg).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(999)).build();
		return avatarOptions;
	}
	
	/**
	 * The radius is in pixels, and no placeholder images are set.
	 */
	public static DisplayImageOptions getCornerOptions(int cornerRadiusPixels) {		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
		return options;
	}

}
