/*
 * Reports whether the bit with value 8 is set in flags; 12 gives true, 4 false.
 */
package com.mivorio.dev678369.app820842;

public final class FlagUtils {
    private static final int FLAG_ALLOW_KEYBOARD_SHORTCUTS = 8;

    public static boolean isFlagSet(int flags) {
        return (flags & FLAG_ALLOW_KEYBOARD_SHORTCUTS) != 0;
    }
}
