package com.zalvivio.fs.album.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.stubserver.FsServer;

/** What the stand-in server keeps, read in place. */
final class ServerData {
    private ServerData() {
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
}
