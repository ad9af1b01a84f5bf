package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class DisplayHelper {
    private DisplayHelper() {
    }

    /**
     * The theme resource the activity runs with, from its ActivityInfo; 0 when it can't be read.
     */
    public static int getThemeResId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
