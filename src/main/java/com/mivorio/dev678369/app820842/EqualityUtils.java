/*
 * Compares two ints by value with plain ==.
 */
package com.mivorio.dev678369.app820842;

public final class EqualityUtils {
    public static boolean areEqual(int a, int b) {
        return a == b;
    }
}
