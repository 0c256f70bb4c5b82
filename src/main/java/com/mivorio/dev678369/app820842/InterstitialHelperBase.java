/*
 * Base class for interstitial ads that runs a caller's action around ad display. Subclasses supply
 * loading, showing and a state code. showWhenReady stores the action, and getState decides whether
 * it runs before showing, right after showing, when the ad finishes, or also when it is dismissed;
 * each path reports to AdLoader.onInterstitialDone. The file also holds static fields and a
 * receiver that stores a parcelable audio item when a paused playback state arrives while
 * awaitingAudio is set.
 */
package com.mivorio.dev678369.app820842;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;

    protected abstract boolean isLoaded();

    protected abstract void loadAd();

    protected abstract boolean isReady();

    protected abstract boolean tryShow();

    protected abstract boolean showAd(Activity activity);

    protected void onHidden() {
    }

    /**
     * Set by showWhenReady; runPendingAction runs it at most once and then clears it, so later
     * finish or dismiss callbacks do nothing.
     */
    private Runnable pendingAction = null;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onFinished() {
        if (getState() == AdState.ON_FINISHED || getState() == AdState.ON_FINISHED_OR_DISMISSED) runPendingAction();

        AdLoader.onInterstitialDone();
    }

    protected final void onDismissed() {
        if (getState() == AdState.ON_FINISHED_OR_DISMISSED) runPendingAction();

        AdLoader.onInterstitialDone();
    }

    protected abstract int getState();

    /**
     * Example: with state AFTER_SHOW, tryShow is attempted and the action runs straight
     * afterwards; if tryShow fails, it runs regardless. Returns tryShow's result.
     */
    public final boolean showWhenReady(Runnable r) {
        pendingAction = r;
        if (getState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        final boolean ok = tryShow();
        if (!ok || getState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        return ok;
    }

    static AudioServiceReceiver audioReceiver;
    static boolean awaitingAudio;
    static AudioItem currentAudio;
    static Context appContext;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if ("".equals(action)) {
                    final String stateName = intent.getStringExtra("");
                    final PlaybackStates.PlaybackState state = PlaybackStates.PlaybackState.valueOf(stateName);
                    switch (state) {
                        case Preparing:
                        case Stopped:
                        case Playing:
                            break;
                        case Paused:
                            // The flag is cleared once an item is stored, so only the first paused
                            // broadcast after it is set records anything.
                            if (awaitingAudio) {
                                currentAudio = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;
                    }
                }
            }
        }
    }
}
