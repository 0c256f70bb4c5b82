/*
 * Glide module that makes ARGB_8888 the default decode format, keeping full colour and alpha at a
 * higher memory cost, and registers no custom components.
 */
package com.mivorio.dev678369.app820842;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);

    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
