/*
 * A ViewPager with a package-visible touch listener field; both constructors, for code and for
 * inflated layouts, only pass their arguments through.
 */
package com.Prisanex.PUBG.FullHD;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    View.OnTouchListener touchListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
