/*
 * Abstract contract for a banner helper; AdController.loadBannerInto returns addToContainer's
 * boolean as its own result.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner helper of one ad network.
 */
public abstract class AdHelperBase {
    protected abstract int getState();

    public abstract boolean addToContainer(Activity activity, ViewGroup containerView, int id);

    protected abstract boolean isAvailable();

    protected abstract boolean setupAdView(Activity activity, View view);
}
