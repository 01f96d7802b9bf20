/*
 * Builds Volley requests and hands them to the queue reached through FSApp.getInstance(). Each
 * public overload pair uses GET when no body is given and POST when a map or JSON object is given.
 * Each pair delegates to one private builder per response type. Results and failures go to the
 * VolleyHandler's reqLis and reqErr fields, so both should be set before the call. File uploads go
 * through MultiPartStringRequest under a fixed tag.
 */
package com.zalvivio.fs.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.zalvivio.fs.FSApp;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class VolleyHttpRequest {
    private static RequestQueue mSingleQueue;

    /**
     * 向服务器获取文本字符串格式数据
     */
    public static void String_request(final String url, final VolleyHandler<String> volleyRequest, String tag) {
        // GET passes a null map, so the request carries no form parameters.
        Volley_StringRequest(Request.Method.GET, url, null, volleyRequest, tag);
    }

    /**
     * 向服务器以POST方式提交数据，获取文本字符串格式数据
     */
    public static void String_request(final String url, final Map<String, String> map, final VolleyHandler<String> volleyRequest, String tag) {
        Volley_StringRequest(Request.Method.POST, url, map, volleyRequest, tag);
    }

    /**
     * The map is handed back as-is from getParams; Volley encodes it into the body only when it is
     * non-null and non-empty.
     */
    private static void Volley_StringRequest(int method, String url, Map<String, String> map, VolleyHandler<String> volleyRequest, String tag) {
        final Map<String, String> params = map;
        // An anonymous subclass is used because StringRequest receives form parameters only
        // through an overridden getParams, not through its constructor.
        StringRequest stringrequest = new StringRequest(method, url, volleyRequest.reqLis, volleyRequest.reqErr) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        FSApp.getInstance().addToRequestQueue(stringrequest, tag);
    }

    /**
     * 向服务器获取Json格式数据
     */
    public static void JsonObject_Request(final String url, final VolleyHandler<JSONObject> volleyRequest, String tag) {
        Volley_JsonObjectRequest(Request.Method.GET, url, null, volleyRequest, tag);
    }

    /**
     * 向服务器POST提交Json格式数据，获取Json格式数据
     */
    public static void JsonObject_Request(final String url, final JSONObject jsonObject, final VolleyHandler<JSONObject> volleyRequest, String tag) {
        Volley_JsonObjectRequest(Request.Method.POST, url, jsonObject, volleyRequest, tag);
    }

    /**
     * For POST the JSONObject is sent as the request body; the GET overload passes null, so no
     * body is sent.
     */
    private static void Volley_JsonObjectRequest(int method, final String url, final JSONObject jsonObject, final VolleyHandler<JSONObject> volleyRequest, String tag) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, jsonObject, volleyRequest.reqLis, volleyRequest.reqErr) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        FSApp.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }

    /**
     * 向服务器上传文件
     *
     * @param url               请求的接口
     * @param files             要上传的文件map
     * @param params            文件相关信息
     * @param responseListener  成功的Listener
     * @param errorListener     失败的Listener
     */
    public static void addPutUploadFileRequest(Context context, String url, Map<String, File> files,
                                               Map<String, String> params, Response.Listener<String> responseListener,
                                               Response.ErrorListener errorListener) {
        // The constructor takes the error listener before the response listener, the reverse of
        // this method's parameter order.
        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(url, errorListener, responseListener,
                files, params);
        // Every upload is queued under the same tag rather than a caller-supplied one.
        FSApp.getInstance().addToRequestQueue(multiPartRequest, "MultiPart");
    }


}
