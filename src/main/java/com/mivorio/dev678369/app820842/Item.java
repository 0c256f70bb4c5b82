package com.mivorio.dev678369.app820842;

/**
 * An entry of an ItemStore.
 */
public interface Item {
}
