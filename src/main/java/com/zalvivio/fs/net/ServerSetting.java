package com.zalvivio.fs.net;

/**
 * The one setting that points the app at a server on this machine: the system property
 * "fs.server" (for example http://127.0.0.1:8080). When it is set, every http(s) URL the app
 * requests keeps its path and query and goes to that server; unset, the code's own URLs stay.
 */
public final class ServerSetting {
	public static final String KEY = "fs.server";

	private ServerSetting() {
	}

	public static String rewrite(String url) {
		String server = System.getProperty(KEY);
		if (server == null || server.length() == 0 || url == null || !url.matches("(?i)https?://.*")) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("//") + 2);
		return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
	}
}
