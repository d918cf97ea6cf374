/*
 * Serves asset images through one process-wide instance. A cache hit is returned at once. A miss
 * is decoded on one of two worker threads, stored in the cache, and handed to the callback on the
 * main thread, so the null return on a miss tells the caller to wait. A decoding failure is
 * dropped, and its callback is then never called.
 */
package com.mivorio.dev588515.app828672;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets: from a memory cache when it holds them, otherwise decoded on
 * a background thread and handed to an {@link ImageLoadCallback} on the main thread.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Resources resources;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        resources = context.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // Keeps the application context, so the singleton holds on to no activity.
        if (instance == null) instance = new ImageLoader(context.getApplicationContext());
        return instance;
    }

    /**
     * The cached drawable of the asset at path, or null while it loads for the callback.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) return cached;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                if (drawable == null) return;
                cache.put(path, drawable);
                // The callback changes views, so it is posted to the main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        // try-with-resources closes the stream even when decoding fails. A missing asset and an
        // undecodable file both give null.
        try (InputStream in = resources.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

}
