package com.mivorio.dev678369.app820842;

public final class Styleables {
    /**
     * Attribute sets of the custom views; index 0 is the slide duration and the tint.
     */
    public static final class Attrs {
        public static final int[] SlidingPanel = R.styleable.SlidingPanel;
        public static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
