/*
 * Callback receiving the position of the item that was clicked.
 */
package com.mivorio.dev678369.app820842;

public interface ItemClickListener {
    void onItemClick(int position);
}
