/*
 * Parses the HTTP response body as a JSON object, reads its channelInfos field as text and parses
 * that text as a list of CategoryModel; subclasses provide the remaining callback methods.
 */
package com.zalvivio.fs.net.callback;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.model.CategoryModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class CategoryCallback extends Callback<List<CategoryModel>> {
    @Override
    public List<CategoryModel> parseNetworkResponse(Response response) throws Exception {
        // The body is read once here as text; the JSON object must contain a channelInfos key, or
        // a JSONException is thrown.
        String json = response.body().string();
        List<CategoryModel> models = JSON.parseArray(new JSONObject(json).getString("channelInfos"), CategoryModel.class);
        return models;
    }


}
