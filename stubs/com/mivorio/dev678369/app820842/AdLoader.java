package com.mivorio.dev678369.app820842;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad, so the ad layouts stay
 * empty.
 */
public final class AdLoader {
    public static void loadAds(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, int placement) {
    }

    public static void onInterstitialDone() {
    }
}
