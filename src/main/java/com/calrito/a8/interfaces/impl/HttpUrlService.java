/*
 * Sends form POSTs and plain GETs over HttpURLConnection and returns the response body as UTF-8
 * text. Both paths first pass the address through serverUrl, so the a8.server system property
 * redirects every request. Both read through readResponse, which rejects any status other than
 * 200. POST failures surface as exceptions, while GET failures are printed and returned as null.
 * Each call opens and disconnects its own connection, and the class keeps no state besides two
 * constants.
 */
package com.calrito.a8.interfaces.impl;

import com.calrito.a8.interfaces.IHttpService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 用HttpURLConnection发送请求：POST表单 / GET
 */
public class HttpUrlService implements IHttpService {
    private static final String CHARSET = "UTF-8";
    /**
     * Used for both the connect and the read timeout, in milliseconds, so a slow call can wait up
     * to 15 s for each.
     */
    private static final int TIME_OUT = 15000;

    /**
     * 设置了系统属性a8.server（如 http://127.0.0.1:8080/）时，用它替换地址的协议、主机和端口，
     * 路径和参数不变；未设置时地址原样返回
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("a8.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        // An address without a scheme separator can't be split into host and path, so it is
        // returned untouched.
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String rest = url.substring(end);
        if (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return (server.endsWith("/") ? server : server + "/") + rest;
    }

    @Override
    public String requestByPost(String url, Map<String, Object> data) throws Exception {
        StringBuilder body = new StringBuilder();
        if (data != null) {
            // Fields follow the map's iteration order, which for a HashMap is not the insertion
            // order. A null or empty map gives an empty body.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // 值为null的参数不发送
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are both URL-encoded in UTF-8. Non-string values go through
                // String.valueOf, so an Integer 2 becomes the text 2.
                body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            byte[] bytes = body.toString().getBytes(CHARSET);
            // The length is counted in encoded bytes, not characters, because one Chinese
            // character takes three UTF-8 bytes. It must match what out.write sends, or the
            // connection throws.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return readResponse(conn);
        } finally {
            // Runs even when readResponse throws, so a non-200 reply still releases the
            // connection.
            conn.disconnect();
        }
    }

    /**
     * 失败时返回null
     */
    @Override
    public String requestByGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            return readResponse(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String readResponse(HttpURLConnection conn) throws Exception {
        // Only 200 counts as success. Any other code, e.g. 201 or 404, throws with the code and
        // URL in the message.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + code + " " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int len;
            while ((len = in.read(b)) != -1) {
                buffer.write(b, 0, len);
            }
            // The whole body is buffered, then decoded as UTF-8 whatever charset the response
            // header names.
            return new String(buffer.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }
}
