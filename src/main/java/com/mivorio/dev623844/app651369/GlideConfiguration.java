package com.mivorio.dev623844.app651369;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    /**
     * ARGB_8888 keeps full colour depth and alpha, at twice the memory per pixel of RGB_565.
     */
    @Override
    public final void a(f_2 builder) {
        // Apply options to the builder here.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
