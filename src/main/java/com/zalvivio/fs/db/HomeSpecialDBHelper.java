/*
 * Caches a list of AlbumInfo in the homespecial table of the shared database. Each method opens
 * the database, does one job and closes the handle again, so calls keep no connection between
 * them. insert adds one row per item, delete clears the table, update and updateZanBean rewrite
 * praisecount and isCollect for the row matching each value's albumId, and query reads every row
 * back into AlbumInfo objects.
 */
package com.zalvivio.fs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalvivio.fs.model.AlbumInfo;
import com.zalvivio.fs.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeSpecialDBHelper extends DBHelper {

    public HomeSpecialDBHelper(Context context) {
        super(context);
    }

    @Override
    public <T> void insert(T t) {
        // t must be a List of AlbumInfo; any other element type fails at get. An empty list opens
        // and closes the database without writing.
        List<AlbumInfo> regions = (List<AlbumInfo>) t;
        dbWriter = db.getWritableDatabase();
        ContentValues cv;
        AlbumInfo albumInfoBean;
        long raw;
        for (int i = 0; i < regions.size(); i++) {
            albumInfoBean = regions.get(i);
            cv = new ContentValues();
            cv.put("nkname", albumInfoBean.getNkname());
            cv.put("photoUrl", albumInfoBean.getPhotoUrl());
            cv.put("albumId", albumInfoBean.getAlbumId());
            cv.put("title", albumInfoBean.getTitle());
            cv.put("text", albumInfoBean.getText());
            cv.put("praisecount", albumInfoBean.getPraisecount());
            cv.put("date", albumInfoBean.getDate());
            cv.put("time", albumInfoBean.getTime());
            cv.put("isCollect", albumInfoBean.getIsCollect());
            cv.put("userid", albumInfoBean.getUserid());
            cv.put("cvphotoUrl", albumInfoBean.getCvphotoUrl());
            //create a new Row for each entry
            raw = dbWriter.insert("homespecial", null, cv);
            LogUtil.d(TAG, "==== 插入数据库的个数 ======" + raw);
        }
        // Closing here means the next call gets a fresh handle from getWritableDatabase.
        dbWriter.close();
    }

    @Override
    public void delete() {
        dbWriter = db.getWritableDatabase();
        // A null where clause deletes every row, and the return value is the count removed.
        long raw = dbWriter.delete("homespecial", null, null);
        LogUtil.d(TAG, "==== 区域列表删除个数 ======" + raw);
        dbWriter.close();
    }

    @Override
    public void update(Map<String, Object> map) {
        dbWriter = db.getWritableDatabase();
        Set<String> ids = map.keySet();
        // The map keys are ignored for matching; each value's albumId picks the row. A value whose
        // albumId matches no row changes nothing.
        for (String key : ids) {
            ContentValues cv = new ContentValues();
            AlbumInfo updateContent = (AlbumInfo) map.get(key);
            cv.put("praisecount", updateContent.getPraisecount());
            cv.put("isCollect", updateContent.getIsCollect());
            String whereClause = "albumId=?";
            String[] whereArgs = {updateContent.getAlbumId()};

            dbWriter.update("homespecial", cv, whereClause, whereArgs);
        }
        dbWriter.close();
    }

    /**
     * Same update as update(Map), but with typed values and the affected-row count logged.
     */
    public void updateZanBean(Map<String, AlbumInfo> map) {
        AlbumInfo updateContent;
        dbWriter = db.getWritableDatabase();
        Set<String> ids = map.keySet();
        for (String key : ids) {
            ContentValues cv = new ContentValues();
            updateContent = map.get(key);
            cv.put("praisecount", updateContent.getPraisecount());
            cv.put("isCollect", updateContent.getIsCollect());
            String whereClause = "albumId=?";
            String[] whereArgs = {updateContent.getAlbumId()};

            int raw = dbWriter.update("homespecial", cv, whereClause, whereArgs);

            LogUtil.d(TAG, "==== update的结果 ======" + raw);
        }
        dbWriter.close();
    }

    @Override
    public <T> T query() {
        AlbumInfo bean;
        List<AlbumInfo> albumInfos = new ArrayList<>();
        dbReader = db.getReadableDatabase();

        // Reads all columns of all rows with no ordering given, so the list order is whatever
        // SQLite returns.
        Cursor c = dbReader.query("homespecial", null, null, null, null, null, null);
        while (c.moveToNext()) {
            bean = new AlbumInfo();
            bean.setNkname(c.getString(c.getColumnIndex("nkname")));
            bean.setPhotoUrl(c.getString(c.getColumnIndex("photoUrl")));
            bean.setAlbumId(c.getString(c.getColumnIndex("albumId")));
            bean.setTitle(c.getString(c.getColumnIndex("title")));
            bean.setText(c.getString(c.getColumnIndex("text")));
            bean.setPraisecount(c.getString(c.getColumnIndex("praisecount")));
            bean.setDate(c.getString(c.getColumnIndex("date")));
            bean.setTime(c.getString(c.getColumnIndex("time")));
            bean.setIsCollect(c.getString(c.getColumnIndex("isCollect")));
            bean.setUserid(c.getString(c.getColumnIndex("userid")));
            bean.setCvphotoUrl(c.getString(c.getColumnIndex("cvphotoUrl")));
            albumInfos.add(bean);
        }
        c.close();
        dbReader.close();
        // An empty table yields an empty list; the caller must treat the unchecked T as
        // List<AlbumInfo>.
        return (T) albumInfos;
    }
}
