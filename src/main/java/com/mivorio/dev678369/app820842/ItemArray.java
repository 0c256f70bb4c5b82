/*
 * Stores Items in a fixed-capacity array indexed by position, allocated only on the first valid
 * put. size is one past the highest position that received a non-null item, and equality, hashing
 * and toString are all based on size and the array.
 */
package com.mivorio.dev678369.app820842;

import java.util.Arrays;

public final class ItemArray implements ItemStore
{
    private int capacity = 10;
    Item[] items;
    int size;

    public ItemArray()
    {
    }

    public ItemArray(int capacity)
    {
        this.capacity = capacity;
    }

    @Override
    /**
     * Retrieves the item at this position
     * @param position Position of the item
     * @return Item instance or null if no item could be found
     */
    public final Item get(int position)
    {
        // Negative positions, positions at or past size and an unallocated array all give null, as
        // does an empty slot below size.
        if (position >= 0 && position < this.size && this.items != null)
        {
            return this.items[position];
        }
        return null;
    }

    @Override
    public final void put(int position, Item item)
    {
        // Writes outside 0..capacity-1 are ignored; with capacity 10, put(12, x) changes nothing.
        if (position < 0 || position >= this.capacity)
        {
            return;
        }

        if (this.items == null)
        {
            this.items = new Item[this.capacity];
        }

        this.items[position] = item;
        // Only non-null items grow size, and nothing shrinks it: after put(3, x) size is 4, and a
        // later put(3, null) leaves it at 4.
        if (item != null && position >= this.size)
        {
            this.size = position + 1;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
        {
            return true;
        }

        if (o == null)
        {
            return false;
        }

        if (!getClass().equals(o.getClass()))
        {
            return false;
        }

        ItemArray obj = (ItemArray) o;

        if (!EqualityUtils.areEqual(this.size, obj.size))
        {
            return false;
        }

        if (!Arrays.equals(this.items, obj.items))
        {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int result = 23;

        result = HashUtils.hashInt(result, this.size);
        result = HashUtils.hashArray(result, this.items);

        return result;
    }

    @Override
    public final String toString() {
        // Lists slots 0 to size-1 as index:value, so after a single put(1, item) the braces hold
        // 0:null followed by 1 and the item's text.
        String result = getClass().getName() + "{";

        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                result += ", ";
            }

            if (this.items[i] == null)
            {
                result += i + ":null";
            } else {
                result += i + ":" + this.items[i].toString();
            }
        }

        return result + "}";
    }
}
