package com.Prisanex.PUBG.FullHD;

import android.app.Application;

/**
 * The app's Application class; getInstance returns the running instance.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
