/*
 * Sends activity requests to the app's HTTP API, such as creating, listing, joining, leaving,
 * dissolving and signing in. Each public method captures its arguments in a Runnable, wraps it in
 * a Thread and hands it to the shared ThreadPool. The task posts a parameter map that always
 * includes token and appSign to a fixed base URL plus an endpoint name. It then passes the
 * response string and that URL to the JsonGetCallback. Most methods report a failure by calling
 * back with null and a URL rebuilt from a literal, so each endpoint name appears twice and both
 * copies must stay equal. No state is shared between calls, and every request creates its own
 * HttpClientUtil.
 */
package com.zalvivio.fs.engine.engineImpl;

import com.zalvivio.fs.engine.BaseEngine;
import com.zalvivio.fs.engine.YueFeiEngine;
import com.zalvivio.fs.net.HttpClientUtil;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.ThreadPool;

import java.util.HashMap;

public class YueFeiEngineImpl extends BaseEngine implements YueFeiEngine {

	/**
	 * Every field of the new activity, including personNumberLimit and the coordinates, arrives as
	 * a string and goes into the map without any format or range check in this class.
	 */
	@Override
	public void createLoffe(final String token, final String appSign, final String theme, final String description,
			final String address, final String showTime, final String personNumberLimit, final String userId,
			final String userPhone, final String cityId, final String longitude, final String latitude,
			final JsonGetCallback callBack) {

		// The Thread is not started here; it only carries the Runnable to addTask, which decides
		// when it runs.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlName = "createLoffe";
					HashMap<String, Object> params = new HashMap<String, Object>();
					// url is declared inside the try, so it is out of scope in the catch. The
					// catch rebuilds the same string from literals, and that literal must match
					// urlName for a failure to be reported under the URL that was requested.
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("theme", theme);
					params.put("description", description);
					params.put("address", address);
					params.put("showTime", showTime);
					params.put("personNumberLimit", personNumberLimit);
					params.put("userId", userId);
					params.put("userPhone", userPhone);
					params.put("cityId", cityId);
					// Coordinates are forwarded as the caller's strings with no parsing, so
					// nothing here rejects a malformed value.
					params.put("longitude", longitude);
					params.put("latitude", latitude);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					// If the callback itself throws here, the catch below calls it again with
					// null, so a caller can see both a response and a null for one request.
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "createLoffe", null);
				}
			}
		});
		// The method returns as soon as the task is queued; results arrive only through callBack.
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void queryLoffeList(final String token, final String appSign, final String userId, final String cityId,
			final String longitude, final String latitude, final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlName = "queryLoffeList";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userId", userId);
					params.put("cityId", cityId);
					params.put("longitude", longitude);
					params.put("latitude", latitude);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "queryLoffeList", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void queryLoffeDetails(final String token, final String appSign, final String activityId,
			final JsonGetCallback callBack) {
		// Only the activity id is sent besides the credentials; this lookup carries no user id.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlName = "queryLoffeDetails";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("activityId", activityId);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "queryLoffeDetails", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void joinLoffe(final String token, final String appSign, final String activityId, final String userId,
			final String userName, final String userPhone, final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The endpoint name is joinLoffer rather than the method name, and the catch
					// repeats that literal; changing one without the other would report failures
					// under a URL that was never requested.
					String urlName = "joinLoffer";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("activityId", activityId);
					params.put("userId", userId);
					params.put("userName", userName);
					params.put("userPhone", userPhone);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "joinLoffer", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void quitLoffe(final String token, final String appSign, final String activityId, final String userId,
			final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// As with join, the endpoint is quitLoffer, and the catch literal must match
					// it.
					String urlName = "quitLoffer";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("activityId", activityId);
					params.put("userId", userId);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "quitLoffer", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);

	}

	@Override
	public void dissolveLoffe(final String token, final String appSign, final String activityId, final String userId,
			final String dissolution, final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlName = "dissolveLoffe";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("activityId", activityId);
					params.put("userId", userId);
					params.put("dissolution", dissolution);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "dissolveLoffe", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void queryMyLoffeList(final String token, final String appSign, final String userId, final String cityId,
			final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlName = "queryMyLoffeList";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userId", userId);
					// Only userId and cityId follow the credentials; unlike queryLoffeList, no
					// coordinates are sent.
					params.put("cityId", cityId);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "queryMyLoffeList", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);

	}

	@Override
	public void signInLoffeList(final String token, final String appSign, final String loffeId, final String nowPage,
			final String pageSize, final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlName = "signInLoffeList";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					// This request names the activity with the key loffeId, while join, quit and
					// dissolve use activityId. The key names are part of what is sent, so they
					// cannot be unified without changing the request.
					params.put("loffeId", loffeId);
					params.put("nowPage", nowPage);
					params.put("pageSize", pageSize);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "signInLoffeList", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void kickOffFromLoffe(final String token, final String appSign, final String userId, final String lofferId,
			final String nowPage, final String pageSize, final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The endpoint path is kickOffFromLoffeTiChu, which the catch literal repeats.
					String urlName = "kickOffFromLoffeTiChu";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userId", userId);
					// The lofferId parameter is sent under the key loffeId, the same key that
					// signInLoffeList and signInLoffe use.
					params.put("loffeId", lofferId);
					params.put("nowPage", nowPage);
					params.put("pageSize", pageSize);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "kickOffFromLoffeTiChu", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void signInLoffe(final String token, final String appSign, final String loffeId, final String userId,
			final String nowPage, final String pageSize, final JsonGetCallback callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlName = "signInLoffe";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("loffeId", loffeId);
					params.put("userId", userId);
					params.put("nowPage", nowPage);
					params.put("pageSize", pageSize);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
					callBack.getNetString("https://api.example/app/" + "signInLoffe", null);
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

	@Override
	public void queryLoffeListByUserName(final String token, final String appSign, String userName,
			final String cityId, final JsonGetCallback callBack) {
		// Built and queued like the other methods, with userName and cityId as the only fields
		// besides token and appSign.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlName = "queryLoffeListByUserName";
					HashMap<String, Object> params = new HashMap<String, Object>();
					String url = "https://api.example/app/" + urlName;
					params.put("token", token);
					params.put("appSign", appSign);
					params.put("userName", userName);
					params.put("cityId", cityId);
					String jsonStr = new HttpClientUtil().sendPost(url, params);
					callBack.getNetString(url, jsonStr);
				} catch (Exception e) {
				}
			}
		});
		ThreadPool.getThreadPool().addTask(thread);
	}

}
