package com.mivorio.dev678369.app820842;

public final class DeviceUtils {
    /**
     * Where an ad is placed on a screen.
     */
    public static final class Placement {
        public static final int CONTENT = 0;
    }
}
