/*
 * Gives tests short access to the server's in-memory JSON store. db returns the whole store, list
 * one named array, and user the entry for a given user id. Edits to these objects change what the
 * server answers afterwards.
 */
package com.zalvivio.fs.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvivio.fs.stubserver.FsServer;

/** The stand-in server's store, for setting up what the server side would hold. */
final class ServerData {
    private ServerData() {
    }

    static JSONObject db(FsServer server) {
        return com.zalvivio.fs.AppTest.db(server);
    }

    static JSONArray list(FsServer server, String name) {
        return db(server).getJSONArray(name);
    }

    static JSONObject user(FsServer server, int id) {
        for (Object o : list(server, "users")) {
            if (((JSONObject) o).getIntValue("userId") == id) {
                return (JSONObject) o;
            }
        }
        // Throwing an AssertionError makes a wrong id fail the test at setup rather than as a null
        // later.
        throw new AssertionError("no user " + id);
    }
}
