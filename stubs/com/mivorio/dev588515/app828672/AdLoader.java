/*
 * Stand-in for the ad service's loader, which is not rebuilt here: it loads no ad, through
 * AdManager.
 */
package com.mivorio.dev588515.app828672;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout adLayout, AdConfig.Position position) {
        AdManager.loadAds(activity, adLayout);
    }

}
