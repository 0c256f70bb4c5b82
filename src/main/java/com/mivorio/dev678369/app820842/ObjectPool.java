/*
 * Hands out reusable instances keyed by an int position, in one of two modes chosen when the pool
 * is first built. In direct mode positions is null and the position indexes the array itself. In
 * ring mode a position maps to slot position % length, and positions records which position each
 * slot serves (-1 when free), so a slot taken over by another position is released before reuse.
 * Subclasses supply creation, clearing and array allocation; ensureCapacity grows the pool and
 * records the limit, and get builds the pool on first use.
 */
package com.mivorio.dev678369.app820842;

import java.util.Arrays;

public abstract class ObjectPool<E> {
    private int growStep;

    private int minSize;

    private E[] elements;

    // keys defines the items position
    private int[] positions;

    private int limit;

    protected ObjectPool(int growStep, int minSize) {
        this.growStep = growStep;
        this.minSize = minSize;
    }

    /**
     * Create an object instance
     * @return the new created object
     */
    protected abstract E create();

    public final void ensureCapacity(int capacity, int maxCapacity) {
        if (this.elements != null && capacity > this.elements.length) {
            // Rounds up to the next multiple of growStep strictly above capacity: with growStep 8,
            // capacity 10 gives 16 and capacity 16 gives 24.
            final int newCapacity = this.growStep * ((capacity / this.growStep) + 1);
            if (this.positions != null) {
                if(this.elements == null || this.elements.length < this.positions.length) {
                    // problem with implementation
                    throw new IllegalStateException("positions.length > elements.length");
                }

                E[] newElements = newArray(newCapacity);
                int[] newPositions = new int[newCapacity];
                Arrays.fill(newPositions, -1);

                for (int i = 0; i < this.positions.length; i++) {
                    int pos = this.positions[i];
                    if (pos != -1) {
                        // Kept instances are rehashed by their position modulo the new length;
                        // instances in free slots are released and dropped.
                        int newPos = pos % newCapacity;
                        newElements[newPos] = elements[i];
                        newPositions[newPos] = pos;
                    } else {
                        E e = this.elements[i];
                        if (e != null) {
                            release(e);
                        }
                    }
                }
                this.elements = newElements;
                this.positions = newPositions;
            }
            else if (this.elements != null) {
                E[] tmp = newArray(newCapacity);
                System.arraycopy(this.elements, 0, tmp, 0, this.elements.length);
                this.elements = tmp;
            }
        }

        if (this.elements == null) { // create pool
            // When maxCapacity fits within max(capacity, minSize), one direct array of
            // max(maxCapacity, capacity) is built; e.g. growStep 8, minSize 20, capacity 8 and
            // maxCapacity 15 give a direct array of 15, while maxCapacity 100 gives a ring of 8.
            if (maxCapacity <= Math.max(capacity, this.minSize)) {
                this.elements = newArray(Math.max(maxCapacity, capacity));
                this.positions = null;
            } else {
                final int newCapacity = Math.max(capacity, this.growStep);
                this.elements = newArray(newCapacity);
                this.positions = new int[newCapacity];
                Arrays.fill(this.positions, -1);
            }
        }

        this.limit = maxCapacity;
    }

    /**
     * Clears an instance so that it can be reused
     * @param instance object to release
     */
    protected abstract void release(E instance);

    protected abstract E[] newArray(int len);

    public final E get(int position) {
        // Passing the current length never triggers growth, so this call only builds the pool on
        // first use, with the limit last given to ensureCapacity.
        int capacity = (this.elements != null) ? this.elements.length : this.growStep;
        ensureCapacity(capacity, this.limit);

        if (this.elements != null) {
            // When the array is at least limit long, position must lie in 0..length-1; the
            // instance is created on first use and returned without release.
            if (this.elements.length >= this.limit) {
                // full
                if (this.elements[position] == null) {
                    this.elements[position] = create();
                }
            } else {
                // With length 8, get(11) uses slot 3; if slot 3 served position 3, its instance is
                // released and reused for 11, and a repeat get(11) returns it untouched. With
                // positions null, any occupied slot is released.
                int p = position % this.elements.length;
                if(this.elements[p] != null) {
                    if (this.positions == null || this.positions[p] != position) {
                        // clean data
                        release(this.elements[p]);
                    }
                } else {
                    // instance does not exist
                    this.elements[p] = create();
                }

                if(this.positions != null) {
                    this.positions[p] = position;
                }
                return this.elements[p];
            }
            return this.elements[position];
        }

        return null;
    }
}
