/*
 * A Volley request that sends a map of form parameters to a URL passed through
 * HttpUrlService.serverUrl. It delivers the response body to a listener as a String decoded with
 * the response's charset.
 */
package com.calrito.a8.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calrito.a8.interfaces.impl.HttpUrlService;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 带参数的Volley请求，参数以表单提交，返回文本
 */
public class DataReQuest extends Request<String> {
    private final Response.Listener<String> mListener;
    private final Map<String, String> mParams;

    public DataReQuest(int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, HttpUrlService.serverUrl(url), errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map into the body only for methods that carry one, such as POST; a
        // GET request does not send it.
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(parseText(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    /**
     * 按响应头的字符集解码，未指定时用UTF-8
     */
    static String parseText(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset rather than
            // failing the request.
            return new String(response.data);
        }
    }
}
