package com.zalvivio.fs.tools.imageLoaderutils;

import android.widget.ImageView;

import com.zalvivio.fs.utils.OptionsUtil;

/**
 * 本地图片加载: shows a picture file by its path. The loading, caching and threads are
 * Universal-Image-Loader's, as the app's other local pictures (utils.imageloderutils.ViewHolder).
 */
public class ImageLoader {

	/** 加载顺序 */
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private ImageLoader() {
	}

	/** The thread count and order are the app loader's own; one instance serves all callers. */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void loadImage(String path, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage("file://" + path, imageView, OptionsUtil.getListOptions());
	}
}
