/*
 * A Volley GET request without parameters for a URL passed through HttpUrlService.serverUrl; it
 * decodes the body with DataReQuest.parseText and hands the text to the listener.
 */
package com.calrito.a8.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calrito.a8.interfaces.impl.HttpUrlService;

/**
 * 不带参数的Volley GET请求，返回文本
 */
public class NoDataReQuest extends Request<String> {
    private final Response.Listener<String> mListener;

    public NoDataReQuest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(Method.GET, HttpUrlService.serverUrl(url), errorListener);
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Reusing DataReQuest.parseText keeps charset handling the same for both request types;
        // the cache headers are parsed for Volley's cache.
        return Response.success(DataReQuest.parseText(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
