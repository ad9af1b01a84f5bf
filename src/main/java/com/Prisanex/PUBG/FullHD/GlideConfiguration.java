package com.Prisanex.PUBG.FullHD;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    @Override
    public final void a(GlideBuilder builder) {
        // ARGB_8888 decoding: 4 bytes per pixel, full alpha and colour depth.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
