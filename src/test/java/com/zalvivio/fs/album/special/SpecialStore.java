package com.zalvivio.fs.album.special;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.stubserver.FsServer;

/** The stand-in server's store, for setting up and reading what the server side holds. */
final class SpecialStore {
    private SpecialStore() {
    }

    static JSONArray list(FsServer server, String name) {
        try {
            java.lang.reflect.Field api = FsServer.class.getDeclaredField("api");
            api.setAccessible(true);
            Object a = api.get(server);
            java.lang.reflect.Field db = a.getClass().getDeclaredField("db");
            db.setAccessible(true);
            return ((JSONObject) db.get(a)).getJSONArray(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static JSONObject find(FsServer server, String name, String key, int value) {
        for (Object o : list(server, name)) {
            if (((JSONObject) o).getIntValue(key) == value) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + name + " " + value);
    }
}
