// Stand-in for litesuits lite-http's com.litesuits.http.request.Request (not served by Maven
// Central): a GET request for a URL plus a parameter model whose non-null fields (found by
// reflection, named as declared) are appended as URL-encoded query parameters. When the system
// property a8.server is set it replaces the scheme and host of the URL, so no run reaches a real
// host.
package com.litesuits.http.request;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLEncoder;

public class Request {

    private final String url;
    private final Object paramModel;

    public Request(String url, Object paramModel) {
        this.url = url;
        this.paramModel = paramModel;
    }

    /** The URL that is fetched: the a8.server rule applied, then the model's fields as query. */
    public String getUrl() throws Exception {
        StringBuilder sb = new StringBuilder(serverUrl(url));
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        if (paramModel != null) {
            for (Class<?> c = paramModel.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(paramModel);
                    if (value != null) {
                        sb.append(sep).append(URLEncoder.encode(f.getName(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                        sep = '&';
                    }
                }
            }
        }
        return sb.toString();
    }

    private static String serverUrl(String url) throws Exception {
        String server = System.getProperty("a8.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        String rest = new URL(url).getFile();
        if (server.endsWith("/") && rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return server + rest;
    }
}
