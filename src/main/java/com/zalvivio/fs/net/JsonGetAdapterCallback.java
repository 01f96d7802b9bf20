package com.zalvivio.fs.net;

/**
 * A JsonGetCallback that also carries the list position the call was made for.
 */
public interface JsonGetAdapterCallback {
	void getNetString(String url, String json, int position);
}
