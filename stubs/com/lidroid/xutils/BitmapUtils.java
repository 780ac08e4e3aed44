/*
 * Stand-in for the xUtils library's BitmapUtils (not served): downloads an image on a worker
 * thread, keeps it in memory, and hands it to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final Map<String, Bitmap> cache = new ConcurrentHashMap<>();
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used, and no disk cache is kept, unlike xUtils BitmapUtils, which caches
     * images on disk by default.
     */
    public BitmapUtils(Context context) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = new BitmapDisplayConfig();
        // This memory cache never evicts anything, unlike the size-limited LRU cache of xUtils.
        Bitmap cached = uri == null ? null : cache.get(uri);
        if (cached != null) {
            callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        container.setTag(uri);
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() == 200) {
                        try (InputStream in = conn.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                if (result != null) cache.put(uri, result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view recycled for another image meanwhile keeps the other one.
                        if (uri != null && !uri.equals(container.getTag())) return;
                        if (result != null) {
                            callBack.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
                        } else {
                            callBack.onLoadFailed(container, uri, null);
                        }
                    }
                });
            }
        });
    }
}
