/*
 * Gives each screen a fixed start-up order: the theme, then the base onCreate, then the subclass's
 * layout and title. After the window's first layout pass comes the one-time onStartupReady step,
 * which starts the ads. Subclasses supply the layout, title, label and the ad and rating choices.
 * startupReady records that start-up has happened, so onResume refreshes ads only once they were
 * started.
 */
package com.mivorio.dev588515.app828672;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme of {@link #getThemeResId()}, sets the layout and
 * the title, and starts the ads once the screen has been laid out.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Activity transitions exist from Lollipop on. */
    protected boolean supportsTransitions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** True once {@link #onStartupReady()} has run. */
    protected boolean startupReady = false;

    protected abstract void initLayout();

    protected abstract String getActivityTitle();

    protected abstract String getActivityLabel();

    protected abstract boolean shouldShowAds();

    protected abstract boolean shouldShowRating();

    /**
     * The category activities, as class names relative to the package.
     */
    public String[] getActivityClasses() {
        // Read from resources on every call. The order of the entries is the category index.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * The theme the manifest gives this activity, or else the application's. Public, as the
     * framework's hidden method of the same name that it overrides.
     */
    public int getThemeResId() {
        try {
            // getThemeResource gives the activity's own theme or, when it has none, the
            // application's.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when this component is missing from the manifest.
            return R.style.AppTheme;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before the window is made, so that a subclass's theme takes effect.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window exists for setContentView.
        initLayout();
        setTitle(getActivityTitle());
        // Runs after the first layout pass, unless a subclass has already started up.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!startupReady) onStartupReady();
            }
        });
    }

    /**
     * Start-up waits while the activity's window has not been laid out yet.
     */
    protected static boolean isStartupDeferred(Activity activity) {
        // ViewCompat's laid-out check also works on API levels that lack View.isLaidOut.
        return !ViewCompat.isLaidOut(activity.getWindow().getDecorView());
    }

    protected void onStartupReady() {
        startupReady = true;
        if (shouldShowAds()) initAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before start-up this is skipped, so the first resume does not load ads twice.
        if (startupReady && shouldShowAds()) refreshAds();
    }

    public void initAds() {
        // AdManager is given the view with id contentAdLayout from the current layout.
        AdManager.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    public void refreshAds() {
        initAds();
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

}
