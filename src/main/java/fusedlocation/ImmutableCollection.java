package fusedlocation;

import java.util.AbstractList;

/**
 * Read-only list over a slice of an array: AbstractList refuses every change.
 */
public abstract class ImmutableCollection extends AbstractList {
    public abstract Object[] internalArray();

    public abstract int internalArrayStart();

    public abstract int internalArrayEnd();

    public abstract boolean isPartialView();

    /**
     * Copies the elements to the start of target and returns how many were copied.
     */
    public abstract int copyIntoArray(Object[] target);
}
