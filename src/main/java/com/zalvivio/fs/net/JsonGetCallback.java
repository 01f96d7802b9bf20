package com.zalvivio.fs.net;

/**
 * The reply of a server call as text. The engines (engine.engineImpl) call the two-argument form
 * with the URL they posted to; HttpAsyncTask calls the one-argument form. An implementer
 * overrides the one its caller uses.
 */
public interface JsonGetCallback {
	default void getNetString(String url, String json) {
	}

	default void getNetString(String json) {
	}
}
