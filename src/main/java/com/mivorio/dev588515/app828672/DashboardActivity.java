/*
 * Base for dashboard screens built on the recycler activity. On creation it either hides the
 * action bar or finds its own class among the configured activity class names, then shows a
 * content ad when enabled. It also adds a share action to the options menu; selecting share starts
 * the share intent, while other items go to CategoryIndex before reaching the superclass.
 */
package com.mivorio.dev588515.app828672;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Base activity for dashboard screens: finds its own position among the configured
 * activity classes, sets up the content ad and offers a share menu item.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {
    
    //
    // Implement the following boolean 'configuration' methods as required
    //
    protected abstract boolean isActionBarHidden();
    protected abstract boolean isAdEnabled();

    private ImageView headerImage;

    /**
     * Position of this activity in getActivityClasses(), or -1 when it has no match or was never
     * looked up.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.hide();
        } else if (selectedIndex == -1) {
            // Find this activity's position among the configured class names
            String[] classNameSuffixes = getActivityClasses();
            String className = getClass().getName();
            // Names are matched as package name, a dot and the suffix: package a.b with suffix
            // Main matches a.b.Main. When nothing matches, the index goes back to -1.
            String packageName = getPackageName() + '.';
            for (selectedIndex = 0; selectedIndex < classNameSuffixes.length; selectedIndex++) {
                if (className.equals(packageName + classNameSuffixes[selectedIndex])) break;
            }
            if (selectedIndex >= classNameSuffixes.length) selectedIndex = -1;
        }
        if (isAdEnabled()) AdManager.showContentAd(this, findViewById(R.id.contentAdLayout));
        // Called whether or not the ad is enabled.
        AdManager.onCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) inflater.inflate(R.menu.dashboard_options_menu, menu);
        // Added in code after the inflated menu, and always shown in the action bar.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the header image's drawables and then the reference itself, if one is held.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            startActivity(DeviceCapabilities.createShareIntent(this));
            return true;
        } else if (CategoryIndex.handleMenuItem(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
