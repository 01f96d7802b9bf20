/*
 * Part of the stand-in server (not the real service): the named calls of one of its services,
 * run one at a time on the store they share with Api.
 */
package com.zalvivio.fs.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

abstract class Calls implements FsServer.Service {
	final Api api;
	private final Map<String, Api.Call> calls = new HashMap<>();

	Calls(Api api) {
		this.api = api;
	}

	@Override
	public boolean has(String name) {
		return calls.containsKey(name);
	}

	@Override
	public JSONObject call(String name, JSONObject b, Map<String, Api.Upload> files) {
		synchronized (api) {
			return calls.get(name).run(b, files);
		}
	}

	void put(String name, Api.Call c) {
		calls.put(name, c);
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
