// Stand-in for xUtils3's org.xutils.ImageManager (not served by Maven Central):
// bind(ImageView, url, options) loads the picture with a plain HttpURLConnection on a background
// thread and sets it on the UI thread, or shows the failure drawable. When the system property
// a8.server is set it replaces the scheme and host of the URL, so no run reaches a real host.
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In xUtils, ImageManager is an interface implemented elsewhere with more bind and load methods;
 * here it is a final class with this one bind.
 */
public final class ImageManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> MEM_CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The URL each view was last bound to (UI thread only), so a recycled row keeps its own picture. */
    private final Map<ImageView, String> bound = new WeakHashMap<ImageView, String>();

    ImageManager() {
    }

    public void bind(final ImageView view, final String url, final ImageOptions options) {
        if (options.getImageScaleType() != null) {
            view.setScaleType(options.getImageScaleType());
        }
        bound.put(view, url);
        final String key = url + (options.isCircular() ? "#circle" : "");
        if (options.isUseMemCache()) {
            Bitmap cached = MEM_CACHE.get(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Each memory-cache miss downloads again: there is no disk cache, while xUtils
                // also keeps downloaded images on disk.
                Bitmap bitmap = load(url);
                if (bitmap != null && options.isCircular()) {
                    bitmap = circle(bitmap);
                }
                if (bitmap != null && options.isUseMemCache()) {
                    MEM_CACHE.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(bound.get(view))) {
                            return;
                        }
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (options.getFailureDrawableId() != 0) {
                            view.setImageResource(options.getFailureDrawableId());
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The a8.server rule: when set, it replaces scheme and host; path and query stay. */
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

    private static Bitmap circle(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
