// Stand-in for the game's net.minecraft.core.NonNullList: a fixed-size list that never holds null
// (host stand-in, not part of the mod).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;
    private final E empty;

    private NonNullList(int size, E empty) {
        this.items = new Object[size];
        this.empty = empty;
        Arrays.fill(items, empty);
    }

    public static <E> NonNullList<E> withSize(int size, E empty) { return new NonNullList<>(size, empty); }

    @SuppressWarnings("unchecked")
    @Override public E get(int i) { return (E) items[i]; }

    @SuppressWarnings("unchecked")
    @Override public E set(int i, E e) {
        if (e == null) throw new NullPointerException();
        E old = (E) items[i];
        items[i] = e;
        return old;
    }

    @Override public int size() { return items.length; }

    @Override public void clear() { Arrays.fill(items, empty); }
}
