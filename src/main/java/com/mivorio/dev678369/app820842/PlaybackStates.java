/*
 * Groups a package-private enum of four playback states, Stopped through Paused.
 */
package com.mivorio.dev678369.app820842;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
