/*
 * Maps each category activity, listed as a package-relative class name in a string array, to its
 * position in that array, and opens a category by that position. A menu item's order and an
 * adapter position both serve as this index.
 */
package com.mivorio.dev588515.app828672;

import android.content.Intent;
import android.view.MenuItem;

/**
 * The photo categories: the activities named in activity_000_classes.
 */
public final class CategoryIndex {

    /**
     * The activity's position among the categories, or -1 when it is none of them.
     */
    public static int getIndex(MivorioActivity activity) {
        String[] classNames = activity.getActivityClasses();
        for (int i = 0; i < classNames.length; i++) {
            // Compares the exact runtime class name, so a subclass of a category activity matches
            // no entry.
            if (activity.getClass().getName().equals(activity.getPackageName() + '.' + classNames[i])) return i;
        }
        return -1;
    }

    /**
     * Opens the category of a dashboard_options_menu item, whose order is the category's index.
     * Other items are left to the caller.
     */
    public static boolean handleMenuItem(MivorioActivity activity, MenuItem item) {
        if (item.getGroupId() != R.id.categories) return false;
        // The item's order within the categories group is used as the array index.
        open(activity, item.getOrder());
        return true;
    }

    public static void open(MivorioActivity activity, int index) {
        // Needs an index from 0 to length - 1; any other index throws
        // ArrayIndexOutOfBoundsException.
        String className = activity.getPackageName() + '.' + activity.getActivityClasses()[index];
        ActivityLauncher.start(activity, new Intent().setClassName(activity, className));
    }

}
