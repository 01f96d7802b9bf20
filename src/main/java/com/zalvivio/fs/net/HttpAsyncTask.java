/*
 * Runs one server request off the main thread and hands the reply text to a JsonGetCallback. The
 * first execute argument is a URL string that selects which SettingEngine method to call, and the
 * remaining arguments are cast and passed to it in order, so their count and types must match that
 * method. When the device is online and showLoading is set, a loading dialog with an animation is
 * shown first. Afterwards the dialog is dismissed and the callback receives either the result or
 * an empty string, followed by a failure toast.
 */
package com.zalvivio.fs.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zalvivio.fs.custom.DialogModel;
import com.zalvivio.fs.engine.SettingEngine;
import com.zalvivio.fs.log.XjLog;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.ToastUtil;
import com.zalvivio.fs.utils.NetUtils;

import java.util.List;

/**
 * 异步请求
 */
public class HttpAsyncTask extends AsyncTask<Object, Void, String> {

	/**
	 * Obtained from EngineFactory inside doInBackground, so it is null until the task runs.
	 */
	private SettingEngine settingEngine = null;
	private boolean isConnected; // 是否有网络连接

	private AnimationDrawable loadingAnimation; // 加载动画
	/**
	 * Stays null when offline or when showLoading is false, which is why onPostExecute checks it
	 * before dismissing.
	 */
	private Dialog pd;

	private Context context = null;
	private JsonGetCallback callback = null;

	private boolean showLoading; // 为true显示进度条

	/**
	 * HttpAsyncTask构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param showLoading
	 *            是否显示进度
	 * @param callback
	 *            json返回结果
	 */
	public HttpAsyncTask(Context context, boolean showLoading,
			JsonGetCallback callback) {
		this.context = context;
		this.callback = callback;
		isConnected = false;
		this.showLoading = showLoading;
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            json返回结果
	 */
	public HttpAsyncTask(Context context, JsonGetCallback callback) {
		// Defaults to showing the loading dialog.
		this(context, true, callback);
	}

	/**
	 * 后台执行，参数params中的第一个参数为所调接口的URL，其余为接口参数
	 */
	@Override
	protected String doInBackground(Object... params) {
		settingEngine = EngineFactory.getImpl(SettingEngine.class);
		// params[0] must be a String. The chain below matches it with exact equals, so any other
		// URL calls no engine method.
		String url = (String) params[0];
		String result = "";
		if (url.equals("https://203.0.113.10:8080/FSApp/app/servlets/appLogin")) {
			// Login reads params[1] to params[3]. Each branch casts exactly as many arguments as
			// its engine method takes, so passing fewer throws ArrayIndexOutOfBoundsException on
			// the worker thread.
			result = settingEngine.pUserLogin((String) params[1], (String) params[2], (String) params[3]);
		}else if (url.equals("https://203.0.113.10:8080/FSApp/app/servlets/publishAlbumCover")) {
			//添加专辑创建
			result = settingEngine.pCreateCover((String) params[1], (String) params[2], 
					(String) params[3], (String) params[4], (String) params[5]);
		}else if (url.equals("https://203.0.113.10:8080/FSApp/app/servlets/userHome")){
			
			//用户主页异步请求
			result = settingEngine.pUserHome((String) params[1], (String) params[2]);
			
		}else if(url.equals("https://203.0.113.10:8080/FSApp/app/servlets/praiseAlbumContent")){
			//章点赞
			result =settingEngine.pPraiseAlbumContent((String) params[1], (String) params[2],
			        (String) params[3] , (List)params[4] );
		}else if(url.equals("https://203.0.113.10:8080/FSApp/app/servlets/showAlbumDetail")){
			//进入专辑
			result =settingEngine.pShowAlbumDetail((String) params[1], (String) params[2]);
		}else if(url.equals("https://203.0.113.10:8080/FSApp/app/servlets/updateAlbumCover")){
			//修改专辑
			result =settingEngine.pUpdateCover((String) params[1], (String) params[2], (String) params[3]);
		}else if(url.equals("https://203.0.113.10:8080/FSApp/app/servlets/switchToChannle")){
			//主页异步请求
			result = settingEngine.pMainPage((String) params[1], (String) params[2], (String) params[3]);
		}else if (url.equals("https://203.0.113.10:8080/FSApp/app/servlets/publishComment")) {
			//评论提交
			result = settingEngine.pPublishComment((String) params[1], (String) params[2],
					(String) params[3] , (String) params[4] , (String)params[5]);
		}else if (url.equals("https://203.0.113.10:8080/FSApp/app/servlets/feedbackReply")) {
			//意见反馈
			result = settingEngine.pFeedBack((String) params[1], (String) params[2], (String) params[3], (String) params[4], (String) params[5]);
		}else if(url.equals("https://203.0.113.10:8080/FSApp/app/servlets/praiseAlbum")){
			//专辑点赞
        	result = settingEngine.pPraiseAlbum((String) params[1], (String) params[2]);
        	
		}
		
		// An unmatched URL leaves result as "", which onPostExecute treats as a failed request.
		return result;
	}

	@Override
	protected void onPreExecute() {
		// When offline, doInBackground still runs; only the dialog is skipped.
		if (NetUtils.isConnected(context)) {
			isConnected = true;
			if (showLoading) {
				DialogModel dialogModel = PromptManager.createDialog(true, context);
				pd = dialogModel.getDialog();
				pd.show();
				loadingAnimation = dialogModel.getLoadingAnimation();
				// The animation is started from a handler message instead of inline, after the
				// dialog has been shown.
				handler.sendEmptyMessage(0);
			}
		}
		super.onPreExecute();
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs the
	 * task. Any message starts loadingAnimation, which is set only when the dialog was created.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingAnimation.start();
		}
	};

	@Override
	protected void onPostExecute(String result) {
		// The context must be an Activity, because the cast is needed for the isFinishing check
		// below.
		Activity activity = (Activity) context;
		// Dismissal is skipped when no dialog was created or when the activity is finishing.
		if (pd != null && pd.isShowing() && !activity.isFinishing()) {
			pd.dismiss();
		}
		super.onPostExecute(result);
		XjLog.w("result:" + result);
		// A null result, the literal text "null" and an empty string all count as failure. For
		// example, an unmatched URL returns "", so the callback gets "" and a toast appears.
		if ((callback == null) || (result == null)
				|| "null".equals(result) || "".equals(result)) {
			if (callback != null) {
				// The callback still receives an empty string, so callers such as the fragments'
				// getNetString stop their indicators, and their isNotBlank check then skips
				// parsing.
				callback.getNetString("");
			}
			ToastUtil.shortToast(context, "网络请求失败");
			return;
		}
		callback.getNetString(result);
	}
}
