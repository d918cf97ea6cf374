/*
 * Starts an activity from another by handing the intent straight to the caller's startActivity.
 */
package com.mivorio.dev588515.app828672;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's activities from another one.
 */
public final class ActivityLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

}
