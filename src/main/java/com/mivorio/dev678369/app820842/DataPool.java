/*
 * Pools ItemArray instances through ObjectPool, each created with the capacity given here. A
 * released array keeps its backing storage but is emptied, so it can hold data for another
 * position.
 */
package com.mivorio.dev678369.app820842;

import android.support.v7.widget.RecyclerView;

public final class DataPool extends ObjectPool<ItemArray> {
    public RecyclerView.AdapterDataObserver observer;

    private int capacity;

    public DataPool(int capacity, int growStep, int minSize) {
        super(growStep, minSize);
        this.capacity = capacity;
    }

    @Override
    protected final ItemArray create() {
        return new ItemArray(this.capacity);
    }

    @Override
    protected final void release(ItemArray instance) {
        // Nulls slots from size-1 down to 0 and leaves size at 0; e.g. size 3 clears items 2, 1
        // and 0.
        if (instance.items != null) {
            while (instance.size > 0) {
                instance.items[--instance.size] = null;
            }
        }
    }

    @Override
    protected final ItemArray[] newArray(int len) {
        return new ItemArray[len];
    }
}
