/*
 * Each list type has a load or save method that chooses a file name under the cache dir and goes
 * through the generic load and save. save writes the list as one JSON array through
 * FileUtil.writeFile, and load reads the file back and parses it with fastjson into the given
 * element class. Article lists are keyed by label, so each label has its own file. Failed reads
 * give an empty list, so callers can treat a cache miss and a first run alike.
 */
package com.zalvivio.fs.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.config.Constant;
import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.model.BBSModel;
import com.zalvivio.fs.model.BannerModel;
import com.zalvivio.fs.model.CategoryModel;
import com.zalvivio.fs.model.EventModel;
import com.zalvivio.fs.model.ForumModel;
import com.zalvivio.fs.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The last lists loaded from the server, kept as JSON files in the cache folder
 * Constant.DATA_CACHE_FILDER so screens can show them offline. Loads never return null.
 */
public class DataInfoCache {

    public static List<ArticleModel> loadArticleList(Context context, String label) {
        // The file name is the CACHE_ARTICLE value, an underscore and the label; for example label
        // news gives the CACHE_ARTICLE value followed by _news.
        return load(context, Constant.CACHE_ARTICLE + "_" + label, ArticleModel.class);
    }

    public static void saveArticleList(Context context, List<ArticleModel> list, String label) {
        save(context, Constant.CACHE_ARTICLE + "_" + label, list);
    }

    public static List<BannerModel> loadBanner(Context context) {
        return load(context, Constant.CACHE_BANNER, BannerModel.class);
    }

    public static void saveBanner(Context context, List<BannerModel> list) {
        save(context, Constant.CACHE_BANNER, list);
    }

    public static List<CategoryModel> loadCategories(Context context) {
        return load(context, Constant.CACHE_CATEGORY, CategoryModel.class);
    }

    public static void saveCategorise(Context context, List<CategoryModel> list) {
        save(context, Constant.CACHE_CATEGORY, list);
    }

    public static List<EventModel> loadEventList(Context context) {
        return load(context, Constant.CACHE_EVENTLIST, EventModel.class);
    }

    public static void saveEventList(Context context, List<EventModel> list) {
        save(context, Constant.CACHE_EVENTLIST, list);
    }

    public static List<ForumModel> loadForumlabel(Context context) {
        return load(context, Constant.CACHE_FORUM_LABEL, ForumModel.class);
    }

    public static List<BBSModel> loadBBSList(Context context) {
        return load(context, Constant.CACHE_BBSLIST, BBSModel.class);
    }

    public static void saveBBSList(Context context, List<BBSModel> list) {
        save(context, Constant.CACHE_BBSLIST, list);
    }

    private static String file(Context context, String name) {
        // The path is cacheDir/DATA_CACHE_FILDER/name; the system may clear the cache dir, and
        // after that the loads return empty lists.
        return new File(new File(context.getCacheDir(), Constant.DATA_CACHE_FILDER), name).getPath();
    }

    private static <T> List<T> load(Context context, String name, Class<T> type) {
        try {
            // A null result from readFile, which is handled here, skips parsing.
            StringBuilder json = FileUtil.readFile(file(context, name), "UTF-8");
            // A null parse result also falls through to the empty list.
            List<T> list = json == null ? null : JSON.parseArray(json.toString(), type);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new mutable list, so callers can add to it.
        return new ArrayList<T>();
    }

    private static void save(Context context, String name, List<?> list) {
        // The whole list is serialized and written on the caller's thread each time it is saved.
        FileUtil.writeFile(file(context, name), JSON.toJSONString(list), false);
    }
}
