package com.mivorio.dev678369.app820842;

/**
 * Interface which allows to store items at different positions
 */
public interface ItemStore {
    /**
     * Retrieves the item at this position
     * @param position Position of the item
     * @return Item instance or null if no item could be found
     */
    Item get(int position);

    /**
     * Put item in the data container
     * @param position Position of the item
     * @param item Item to store
     */
    void put(int position, Item item);
}
