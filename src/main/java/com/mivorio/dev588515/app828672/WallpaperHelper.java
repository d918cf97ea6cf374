/*
 * Checks for and starts the system wallpaper intents through the application's package manager, so
 * only showFallback needs a context from its caller.
 */
package com.mivorio.dev588515.app828672;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The system's ways of setting a wallpaper: the "Set as" chooser, and the wallpaper picker as the
 * fallback when no app takes the chooser.
 */
public final class WallpaperHelper {

    public static boolean supportsSetAsChooser() {
        Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        // queryIntentActivities lists every matching activity, so a single app that handles the
        // intent makes this true.
        return !packageManager().queryIntentActivities(setAs, 0).isEmpty();
    }

    public static boolean hasFallback() {
        // resolveActivity returns null when no activity handles the intent.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        // Depends on MivorioApplication.onCreate having run.
        return MivorioApplication.getInstance().getPackageManager();
    }

}
