// Stand-in for litesuits lite-http's com.litesuits.http.LiteHttpClient (not served by Maven
// Central): execute(Request) does a real HTTP GET of request.getUrl() with HttpURLConnection (no
// Apache client, whatever the factory is called) and never throws: a failure gives a Response
// whose getString() is null.
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiteHttpClient {

    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

    private LiteHttpClient() {
    }

    public static LiteHttpClient newApacheHttpClient(Context context) {
        return new LiteHttpClient();
    }

    public Response execute(Request request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() >= 400) {
                return new Response(null);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1;) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            String charset = "UTF-8";
            String type = conn.getContentType();
            if (type != null) {
                Matcher m = CHARSET.matcher(type);
                if (m.find()) {
                    charset = m.group(1).replace("\"", "");
                }
            }
            return new Response(out.toString(charset));
        } catch (Exception e) {
            return new Response(null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
