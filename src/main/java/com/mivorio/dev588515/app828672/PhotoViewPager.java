/*
 * Adds one package-visible field, selectedView, to ViewPager. The two constructors pass straight
 * through, so the pager can be made in code or inflated from XML.
 */
package com.mivorio.dev588515.app828672;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager. selectedView is the page view picked out on the current page; the
 * viewer clears it when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View selectedView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
