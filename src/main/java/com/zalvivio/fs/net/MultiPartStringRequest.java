/*
 * Builds a Volley POST whose multipart/form-data body is assembled in memory from two maps of
 * parts. The constructor and the add methods fill those maps. getBody writes every text part, then
 * each file that exists, then the closing boundary. getBodyContentType announces the same boundary
 * field, so the two must keep sharing it. The reply bytes are decoded as text and passed to the
 * listener.
 */
package com.zalvivio.fs.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A POST sending its string parts and file parts as multipart/form-data; the reply is read as text.
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {
    /**
     * Random for each request, with the UUID's dashes removed, so the separator is unlikely to
     * appear inside any part's data.
     */
    private final String boundary = "----FS" + UUID.randomUUID().toString().replace("-", "");
    private final Response.Listener<String> mListener;
    /**
     * These are HashMaps, so parts go out in no fixed order, and adding a second value under the
     * same name replaces the first.
     */
    private final Map<String, String> stringUploads = new HashMap<String, String>();
    private final Map<String, File> fileUploads = new HashMap<String, File>();

    public MultiPartStringRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                                  Map<String, File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        // Null maps are allowed and simply add no parts.
        if (files != null) {
            fileUploads.putAll(files);
        }
        if (params != null) {
            stringUploads.putAll(params);
        }
    }

    @Override
    public void addStringUpload(String type, String value) {
        stringUploads.put(type, value);
    }

    @Override
    public void addFileUpload(String type, File file) {
        fileUploads.put(type, file);
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    @Override
    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> part : getStringUploads().entrySet()) {
                // A null value is sent as an empty part rather than dropped.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + (part.getValue() == null ? "" : part.getValue()) + "\r\n");
            }
            for (Map.Entry<String, File> part : getFileUploads().entrySet()) {
                File file = part.getValue();
                // A missing file is left out; the other parts still go.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // The whole file is copied into the in-memory body, so memory use grows with file
                // size.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the file, which stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                write(out, "\r\n");
            }
            // The closing boundary ends with "--", which marks the end of the body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // Any IOException, such as a file that vanishes between the check and the read, is
            // rethrown as AuthFailureError, the only checked exception getBody may throw.
            throw new AuthFailureError("cannot build the multipart body", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // Decodes with the charset named in the reply's Content-Type header, or with UTF-8
            // when none is named.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Fallback for an unknown charset name: the platform's default charset.
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
