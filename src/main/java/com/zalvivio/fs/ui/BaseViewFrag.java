/*
 * Base activity that sets up image loading, analytics page tracking and page navigation for its
 * subclasses. onCreate gets the shared ImageLoader and then calls initView and setListener, so a
 * subclass must set its content view before calling super.onCreate. Page tracking runs only when a
 * subclass has set umContext. Every jumpOtherView overload ends in the six-argument form.
 */
package com.zalvivio.fs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.zalvivio.fs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract  class BaseViewFrag extends FragmentActivity implements View.OnClickListener {

	/**
	 * 友盟对象
	 */
	public Context umContext;

	
	/**
	 * Shows the same placeholder while loading, for an empty URI and on failure, and keeps images
	 * in memory only.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.default_photo_bg)          //设置图片下载期间显示的图片
	.showImageForEmptyUri(R.drawable.default_photo_bg)  //设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.default_photo_bg)       //设置图片加载或解码过程中发生错误显示的图片	
	.cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
	.cacheOnDisc(false)                         //设置下载的图片是否缓存在SD卡中
	.build();

	protected ImageLoader imageLoder;
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	protected static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Because this list is static, URIs that have already faded in are remembered across every
		 * listener and activity for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in over 500 ms; later loads of the
				// same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoder = ImageLoader.getInstance();

		initView();

		setListener();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (umContext != null) {
			MobclickAgent.onPageStart(umContext.getClass().getSimpleName());
			MobclickAgent.onResume(umContext);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (umContext != null) {
			MobclickAgent.onPageEnd(umContext.getClass().getSimpleName());
			MobclickAgent.onPause(umContext);
		}
	}

	protected abstract void setListener();

	protected abstract void initView();
	
	
	/**
	 * 封装跳转页面函数   (不传递参数)
	 * @param context
	 * @param clazz
	 * @param closeCurrentView  true 关闭当前页面
	 */
	protected void jumpOtherView(Context context,Class clazz,boolean closeCurrentView){
		jumpOtherView(context, clazz,null, closeCurrentView);
	}
	/**
	 * 封装跳转页面函数   (传递参数)
	 * @param context
	 * @param clazz
	 * @param closeCurrentView  
	 */
	protected void jumpOtherView(Context context,Class clazz,Bundle bundle,boolean closeCurrentView){
		jumpOtherView(context, clazz, bundle, closeCurrentView,false,0);
	}
	
	/**
	 * 封装跳转页面函数
	 * @param context
	 * @param clazz
	 * @param bundle  传递的参数
	 * @param closeCurrentView  true 关闭当前页面
	 */
    protected void jumpOtherView(Context context,Class clazz,Bundle bundle,boolean closeCurrentView,boolean forResult,int requestCode){
		// The intent is built from the application context, while a start without a result goes
		// through the context that was passed in.
		Intent intent=new Intent(getApplicationContext(), clazz);  
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		if(forResult){
			 // A result request always goes through this activity, so the result comes back to its
			 // onActivityResult and the context argument is not used here.
			 startActivityForResult(intent, requestCode);
		}else{
			context.startActivity(intent);
		}
		if(closeCurrentView){
			// finish runs after the new page has been requested, so closeCurrentView replaces this
			// page with the target.
			finish();
		}
	}
	



}
