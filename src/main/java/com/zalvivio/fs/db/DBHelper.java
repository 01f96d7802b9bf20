package com.zalvivio.fs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public abstract class DBHelper {

    public static final String TAG = "DBHelper";

    public FSDB db;

    public SQLiteDatabase dbWriter;

    public SQLiteDatabase dbReader;

    /**
     * Every subclass opens the same zalvivio.db at schema version 1; dbWriter and dbReader are
     * assigned by subclass methods.
     */
    public DBHelper(Context context) {
        db = new FSDB(context, "zalvivio.db", null, 1);
    }

    /**
     * 插入数据库方法
     */
    public abstract <T> void insert(T t);

    public abstract void delete();

    public abstract <T> T query();

    public abstract void update(Map<String, Object> data);
}
