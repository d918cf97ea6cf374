/*
 * Stores itself in a static field when the process starts, so getInstance returns null only before
 * Application.onCreate has run.
 */
package com.mivorio.dev588515.app828672;

import android.app.Application;

/**
 * The app's Application; gives code without a Context of its own the application context.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
