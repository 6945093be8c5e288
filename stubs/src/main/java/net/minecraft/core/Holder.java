// Stand-in for the game's net.minecraft.core.Holder (host stand-in, not part of the mod).
package net.minecraft.core;

public interface Holder<T> {
    T get();

    class Reference<T> implements Holder<T> {
        private final T value;
        public Reference(T value) { this.value = value; }
        @Override public T get() { return value; }
    }
}
