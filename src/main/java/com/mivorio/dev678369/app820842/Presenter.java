package com.mivorio.dev678369.app820842;

/**
 * What presents an OverlayPresenter's overlay.
 */
public interface Presenter {
}
