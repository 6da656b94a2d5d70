/*
 * A Volley string request that enqueues itself in its constructor, so creating one is what sends
 * it. Responses reach the listeners Volley calls.
 */
package com.zennora.password.style.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * A string request that sends itself on the app's one shared queue as soon as it is created.
 */
public class ApiRequest extends StringRequest {

    /**
     * Created on first use from the application context, then shared by every later request.
     */
    private static RequestQueue requestQueue;
    private Map<String, String> params;

    public ApiRequest(Context context, int method, String url, Map<String, String> params,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Stored before add, because the queue may dispatch the request at once and read
        // getParams.
        this.params = params;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(this);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
