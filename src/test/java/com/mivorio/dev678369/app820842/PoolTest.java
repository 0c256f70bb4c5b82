/*
 * Plain JUnit checks of ItemArray's bounds, size, equality and hashing, and of DataPool, which
 * hands out one ItemArray per position and, after ensureCapacity, reuses a slot for positions that
 * map onto it.
 */
package com.mivorio.dev678369.app820842;

import static org.junit.Assert.*;

import org.junit.Test;

/** ItemArray, and the ItemArrays that DataPool hands out by position. */
public class PoolTest {
    private final Item first = new Item() { };
    private final Item second = new Item() { };

    @Test
    public void itemArrayStoresWithinItsCapacity() {
        ItemArray items = new ItemArray(4);
        // Capacity 4 allows indexes 0 to 3, so puts at 4 and -1 are ignored and the toString shows
        // no entries.
        items.put(4, first);
        items.put(-1, first);
        assertNull(items.get(4));
        assertEquals("com.mivorio.dev678369.app820842.ItemArray{}", items.toString());
        items.put(2, first);
        items.put(2, null);
        assertNull(items.get(2));
        // size reaches the highest written index plus one, 2 + 1 = 3, and stays there after that
        // slot is set back to null.
        assertEquals(3, items.size);

        ItemArray same = new ItemArray(4);
        same.put(2, first);
        same.put(2, null);
        // Equality and hashCode follow contents and size: the same writes give equal arrays, an
        // extra item makes them differ, and a fresh array of size 0 differs from the all-null one
        // of size 3.
        assertEquals(items, same);
        assertEquals(items.hashCode(), same.hashCode());
        same.put(0, second);
        assertNotEquals(items, same);
        assertNotEquals(new ItemArray(4), items);
    }

    @Test
    public void aPoolHandsOutOneArrayPerPositionWithItsCapacity() {
        // The first constructor argument is each array's capacity, as the put at 3 kept and the
        // put at 4 dropped show.
        DataPool pool = new DataPool(4, 10, 2);
        ItemArray array = pool.get(3);
        assertNotNull(array);
        array.put(3, first);
        array.put(4, first);
        assertNull(array.get(4));
        assertSame(array, pool.get(3));
        assertSame(first, pool.get(3).get(3));
        assertNotSame(array, pool.get(4));
    }

    @Test
    public void aRingPoolReusesASlotClearedForItsNewPosition() {
        DataPool pool = new DataPool(4, 10, 2);
        // After ensureCapacity(10, 100), positions 10 apart share one slot: 13 gets the array used
        // for 3, cleared of its old item.
        pool.ensureCapacity(10, 100);
        ItemArray array = pool.get(3);
        array.put(1, first);
        assertSame(first, pool.get(3).get(1));

        assertSame(array, pool.get(13));
        assertNull(array.get(1));

        // Growing keeps each array at its position.
        pool.get(13).put(0, second);
        pool.ensureCapacity(25, 100);
        assertSame(second, pool.get(13).get(0));
    }
}
