/*
 * An immutable list over the first count slots of an array, starting at index 0, which the
 * ImmutableCollection base reads directly through the internal array accessors.
 */
package fusedlocation;

import checks.IndexChecks;

import java.util.Objects;

public final class ArrayBackedList extends ImmutableCollection {

    /**
     * A shared zero-length instance for empty lists.
     */
    public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int count;

    public ArrayBackedList(Object[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalArrayEnd() {
        return this.count;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int copyIntoArray(Object[] target) {
        Object[] source = this.elements;
        int size = this.count;
        // target must have room for at least count slots; the return value is the number of
        // elements copied.
        System.arraycopy(source, 0, target, 0, size);
        return size;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // Bounds are checked against count, not the array length, so slots past count can't be
        // reached; a null slot throws instead of being returned.
        IndexChecks.checkElementIndex(i, this.count);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.count;
    }
}
