/*
 * Sets up each screen in a fixed order. A detail screen first layers its style overrides onto the
 * theme, then the platform's onCreate runs, then the subclass sets its layout, and last the action
 * bar either gets an up arrow, shown only when a parent is reachable, or is hidden. Subclasses
 * supply the layout, the flags and the parent class names. NavigationHelper tries to load those
 * names to decide whether any parent exists in this program.
 */
package com.Prisanex.PUBG.FullHD;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies a detail screen's style overrides, sets the layout and
 * sets up the action bar.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // This runs before super.onCreate so the overrides are already in the theme when the
            // window and action bar are built from it; the true argument lets them replace
            // attributes that the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // The bar is read only after the layout is in place; it is null when the theme gives no
        // action bar, and then neither branch runs.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    protected int getDetailOverridesResId() {
        // This is the default for detail screens; the pager screens return the pinned style
        // instead, as PagerScreenTest checks.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class NavigationHelper {
        /**
         * True when a class named in the activity's parent class names can be loaded.
         */
        public boolean isParentReachable(AndromoActivity activity, String theme) {
            // The first name that loads returns true. An empty array, or one in which no class
            // loads, falls through to false.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // not part of this program
                }
            }
            return false;
        }
    }
}
