package com.zalvivio.fs.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley listener pair handing a request's outcome to reqSuccess/reqError.
 */
public abstract class VolleyHandler<T> {
    public VolleyHandler() {
    }

    /** The older screens hand in their Context; the handler needs none. */
    public VolleyHandler(Context context) {
    }

    public Response.Listener<T> reqLis = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            reqSuccess(response);
        }
    };

    public Response.ErrorListener reqErr = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            reqError(error.toString());
        }
    };

    public abstract void reqSuccess(T response);

    public abstract void reqError(String error);
}
