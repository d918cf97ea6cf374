/*
 * Answers device questions for the app's screens: whether a wallpaper can be set, and what chooser
 * to use when sharing the app.
 */
package com.mivorio.dev588515.app828672;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What this device lets the app do.
 */
public final class DeviceCapabilities {

    /**
     * True when the system has no wallpaper, or does not let this user set one.
     */
    public static boolean isWallpaperUnsupported() {
        // Both checks need API 24, so older devices are taken to allow setting a wallpaper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false;
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that sends a text naming the app and its package.
     */
    public static Intent createShareIntent(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // share_app_text is formatted with the app's name and package name as its two arguments.
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }

}
