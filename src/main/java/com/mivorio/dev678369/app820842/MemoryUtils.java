package com.mivorio.dev678369.app820842;

public final class MemoryUtils {
    /**
     * The side of the largest square ARGB_8888 bitmap (4 bytes a pixel) that fits an eighth of
     * the heap.
     */
    public static int getMaxBitmapSize() {
        return (int) Math.sqrt(Runtime.getRuntime().maxMemory() / 8 / 4);
    }
}
