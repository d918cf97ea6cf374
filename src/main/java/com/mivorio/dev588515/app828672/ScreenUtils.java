/*
 * Reads screen facts from a context's resources: whether the screen-size class is large or bigger,
 * and the display's shorter side in pixels, which is the same in either orientation.
 */
package com.mivorio.dev588515.app828672;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    /**
     * True for large and extra large screens.
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only SIZE_LARGE and SIZE_XLARGE reach this value; small and normal fall below it.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The display's width in pixels when held upright (its shorter side), so that a grid keeps
     * the column width of that orientation in the other.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

}
