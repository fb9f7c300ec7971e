/*
 * Adds only the two-argument constructor that XML inflation calls, plus a package-visible field
 * for state tied to the current page.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the photo viewer.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Per-page state that the viewer drops when another page is selected.
     */
    Object pageState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
