package com.mivorio.dev678369.app820842;

import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Prefers full 32-bit ARGB_8888 decoding, keeping alpha and colour depth.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;

    }
}
