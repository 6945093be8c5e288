// Stand-in for Forge's IEventBus (loader stand-in, not part of the mod).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A listener whose event type is the consumer's parameter type. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** A listener for one event class. */
    <T extends Event> void addListener(Class<T> type, Consumer<T> consumer);

    /** Registers a class's static, or an object's instance, @SubscribeEvent methods; a target registered twice counts once. */
    void register(Object target);

    /** Fires an event to every listener that takes it; true when it was cancelled. */
    boolean post(Event event);
}
