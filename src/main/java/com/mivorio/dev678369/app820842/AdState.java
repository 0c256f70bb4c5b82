package com.mivorio.dev678369.app820842;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
public final class AdState {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_FINISHED = 2;
    public static final int ON_FINISHED_OR_DISMISSED = 3;
}
