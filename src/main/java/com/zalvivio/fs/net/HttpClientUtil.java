package com.zalvivio.fs.net;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The engines' HTTP client: a form POST (sendPost) or a multipart POST with files
 * (toUpdataImage), to the URL given as ServerSetting rewrites it; returns the reply body.
 */
public class HttpClientUtil {
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

	public String sendPost(String url, Map<String, Object> params) throws IOException {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			body.add(e.getKey(), String.valueOf(e.getValue()));
		}
		return post(url, body.build());
	}

	/**
	 * @param files    the files to send, each under the name at the same place of fileKeys; a path
	 *                 that holds no file (a photo left unchosen, "") is left out
	 */
	public String toUpdataImage(String url, Map<String, Object> params, List<File> files, List<String> fileKeys) throws IOException {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
		}
		for (int i = 0; files != null && i < files.size(); i++) {
			File file = files.get(i);
			if (!file.isFile()) {
				continue;
			}
			body.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		return post(url, body.build());
	}

	private String post(String url, RequestBody body) throws IOException {
		Request request = new Request.Builder().url(ServerSetting.rewrite(url)).post(body).build();
		try (Response response = CLIENT.newCall(request).execute()) {
			return response.body().string();
		}
	}
}
