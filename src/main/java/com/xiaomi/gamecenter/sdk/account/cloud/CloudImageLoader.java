/*
 * Fetches images on a worker posted through WorkerRegistry and delivers each to the caller's
 * handler. The static flag, session and cache are shared by every loader. setEnabled and the
 * worker touch enabled and cache only under the cache lock, and setSession changes which cookies
 * later loads send.
 */
package com.xiaomi.gamecenter.sdk.account.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.e.WorkerRegistry;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Loads images (account avatars) off the main thread: fetches the URL, decodes the Bitmap and
 * hands it to the callback through the handler. Decoded images can be kept in a process-wide
 * memory cache, which setEnabled switches on or off for every loader.
 */
public final class CloudImageLoader {

    private static boolean enabled;
    private static CloudSession session;
    /**
     * Unbounded: entries stay until setEnabled(false) clears the map.
     */
    private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    private final Context context;
    private final Handler handler;

    public CloudImageLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Switches the shared memory cache on or off (off also empties it).
     */
    public static void setEnabled(boolean enable) {
        synchronized (cache) {
            enabled = enable;
            if (!enable)
                cache.clear();
        }
    }

    /**
     * The session whose cookies go with every later request.
     */
    public static void setSession(CloudSession cloudSession) {
        session = cloudSession;
    }

    /**
     * useCache lets this load take the image from, and put it into, the shared cache when the
     * cache is enabled. An empty url loads nothing and does not call back.
     */
    public void loadImage(final String url, final boolean useCache, final BitmapCallback callback) {
        if (TextUtils.isEmpty(url))
            return;
        // Read once here, so a load keeps the session that was set when it was queued, even if
        // setSession runs before the worker does.
        final CloudSession requestSession = session;
        WorkerRegistry.post("CloudImageLoader", new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The lock is released during the download, so setEnabled and other loads are not
                // held up. Two loads of the same url can therefore both fetch it, and the later
                // put wins.
                synchronized (cache) {
                    if (enabled && useCache)
                        bitmap = cache.get(url);
                }
                if (bitmap == null) {
                    bitmap = fetch(url, requestSession);
                    synchronized (cache) {
                        // Null results are never stored, so a failed image is fetched again on the
                        // next load.
                        if (bitmap != null && enabled && useCache)
                            cache.put(url, bitmap);
                    }
                }
                final Bitmap result = bitmap;
                // The callback runs on the given handler once per load, with null on failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(result);
                    }
                });
            }
        }, 3);
    }

    /**
     * Null on any failure (network, status other than 200, undecodable data).
     */
    private static Bitmap fetch(String url, CloudSession requestSession) {
        // Each image gets its own client, which is shut down in finally whatever happens.
        DefaultHttpClient client = HttpClientFactory.create();
        try {
            HttpGet get = new HttpGet(url);
            String cookieHeader = requestSession == null ? null : requestSession.getCookieHeader();
            if (cookieHeader != null)
                get.addHeader("Cookie", cookieHeader);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null)
                return null;
            byte[] data = EntityUtils.toByteArray(response.getEntity());
            // decodeByteArray returns null for data that is no image, and that null is passed on.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            Log.e("CloudImageLoader", "load " + url, e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
