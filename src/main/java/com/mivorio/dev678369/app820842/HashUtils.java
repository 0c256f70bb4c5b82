package com.mivorio.dev678369.app820842;

import java.util.Arrays;

/**
 * Folds values into a running hash, in step with equals on the same values.
 */
public final class HashUtils {
    public static int hashInt(int seed, int value) {
        return 31 * seed + value;
    }

    public static int hashArray(int seed, Object[] array) {
        return 31 * seed + Arrays.hashCode(array);
    }
}
