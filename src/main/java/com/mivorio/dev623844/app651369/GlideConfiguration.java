/*
 * Glide module that asks Glide to prefer 32-bit ARGB_8888 bitmaps when decoding images; it
 * registers no extra components.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so no custom loaders or decoders are added.
     */
    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
