/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad. With no ad to show, an
 * ad layout is collapsed so the screen's content takes its room.
 */
package com.mivorio.dev588515.app828672;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {

    public static void loadAds(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) adLayout.setVisibility(View.GONE);
    }

    public static void showContentAd(Activity activity, LinearLayout adLayout) {
        loadAds(activity, adLayout);
    }

    /** The ad service has nothing to prepare. */
    public static void onCreated() {
    }

}
