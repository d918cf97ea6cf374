/*
 * Holds a view and the path it was created for. The tag check runs on the main thread, where
 * ImageLoader posts this call.
 */
package com.mivorio.dev588515.app828672;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a drawable that {@link ImageLoader} loaded in the background on its ImageView, unless the
 * view has been bound to another path meanwhile: the view's tag names the path it waits for.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // A recycled view whose tag now names another path, or null once an image has been shown,
        // ignores this result.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served.
            imageView.setTag(null);
        }
    }

}
