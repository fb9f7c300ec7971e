package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the photo viewer. It keeps the touch that started a drag in e until another page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {
    MotionEvent e;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            e = MotionEvent.obtain(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
