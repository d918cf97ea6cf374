/*
 * Treats every setting as on except the exact string "none". A null setting also counts as on.
 */
package com.mivorio.dev588515.app828672;

import android.content.Context;

/**
 * Decides whether an optional menu feature is on, from the setting a screen gives for it.
 */
public class MenuHelper {

    /**
     * A feature set to "none" is off.
     */
    public boolean isEnabled(Context context, String setting) {
        return !"none".equals(setting);
    }

}
