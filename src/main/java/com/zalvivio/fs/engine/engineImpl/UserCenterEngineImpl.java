/*
 * Sends user-profile requests (the user's album, attention lists, profile edits, feedback and
 * phone binding) to the app's HTTP API. Each method captures its arguments in a Runnable, wraps it
 * in a Thread and hands it to the shared ThreadPool rather than running the request itself. The
 * task posts a parameter map that always includes token, appSign and userId to a fixed base URL
 * plus the endpoint name. It then passes the response string and that URL to the JsonGetCallback.
 * Any exception is reported as a null response, and no state is kept between calls.
 */
package com.zalvivio.fs.engine.engineImpl;

import com.zalvivio.fs.engine.BaseEngine;
import com.zalvivio.fs.engine.UserCenterEngine;
import com.zalvivio.fs.net.HttpClientUtil;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCenterEngineImpl extends BaseEngine implements UserCenterEngine {

	@Override
	public void queryMyselfAlbum(final String token, final String appSign, final String userId,
			final String beViewedUserId, final String nowPage, final String pageSize, final JsonGetCallback callBack) {
		// The Thread here only carries the Runnable: it is passed to addTask and never started in
		// this method, so when it runs is decided by ThreadPool.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String urlName = "queryMyselfAlbum";
				// The URL is built before the try so that the catch can report a failure under the
				// same URL a success would carry.
				String url = "https://api.example/app/" + urlName;
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userId", userId);
					params.put("beViewedUserId", beViewedUserId);
					params.put("nowPage", nowPage);
					params.put("pageSize", pageSize);
					// Values are sent exactly as given, with nowPage and pageSize as strings; a
					// null argument is still put into the map.
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					// This also catches an exception thrown by the callback on the success path,
					// in which case the callback is called a second time, now with null.
					callBack.getNetString(url, null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void queryMyselfAttention(final String token, final String appSign, final String userId,
			final String nowPage, final String pageSize, final String flag, final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String urlName = "queryMyselfAttention";
				String url = "https://api.example/app/" + urlName;
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userId", userId);
					params.put("nowPage", nowPage);
					params.put("pageSize", pageSize);
					params.put("flag", flag);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString(url, null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void modifyUserBasicInfo(final String token, final String appSign, final String userId,
			final List<String> userPhotoUrl, final String nkName, final String userBriefInfo,
			final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String urlName = "modifyUserBasicInfo";
				String url = "https://api.example/app/" + urlName;
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userId", userId);
					params.put("nkName", nkName);
					params.put("userBriefInfo", userBriefInfo);
					// only the first photo path is uploaded, under the "file" field
					List<File> picList = new ArrayList<>();
					// An empty or null userPhotoUrl list makes this line throw; the catch below
					// turns that into a null response rather than an exception reaching the
					// caller.
					File file = new File(userPhotoUrl.get(0));
					picList.add(file);
					List<String> keys = new ArrayList<String>();
					keys.add("file");
					// This is the multipart upload call: the text fields in params go together
					// with the file list and the field-name list built above.
					String jsonStr = new HttpClientUtil().toUpdataImage(url, params, picList, keys);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString(url, null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);

	}

	@Override
	public void addFeedback(final String token, final String appSign, final String userId, final String feedbackContent,
			final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String urlName = "addFeedback";
				String url = "https://api.example/app/" + urlName;
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userId", userId);
					params.put("feedbackContent", feedbackContent);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString(url, null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void boundUserPhone(final String token, final String appSign, final String userId, final String userPhone,
			final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String urlName = "boundUserPhone";
				String url = "https://api.example/app/" + urlName;
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userId", userId);
					params.put("userPhone", userPhone);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString(url, null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

}
