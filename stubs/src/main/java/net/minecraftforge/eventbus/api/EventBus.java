// Stand-in for Forge's event bus implementation (loader stand-in, not part of the mod).
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> handler) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(new Listener(null, (Consumer<Event>) consumer));
    }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Class<T> type, Consumer<T> consumer) {
        listeners.add(new Listener(type, (Consumer<Event>) consumer));
    }

    @Override public synchronized void register(Object target) {
        if (!registered.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            // A method of the wrong kind is skipped silently, while Forge's bus throws when a
            // class brings an instance method or an object brings a static one.
            if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            Object self = isClass ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(self, e);
                } catch (InvocationTargetException ex) {
                    Throwable c = ex.getCause();
                    if (c instanceof RuntimeException r) throw r;
                    if (c instanceof Error err) throw err;
                    throw new RuntimeException(c);
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }));
        }
    }

    @Override public boolean post(Event event) {
        // Listeners run in the order added and still get cancelled events, while Forge's bus
        // orders them by priority and by default skips cancelled events.
        for (Listener l : listeners) {
            if (l.type != null) {
                if (l.type.isInstance(event)) l.handler.accept(event);
                continue;
            }
            // A listener added as a plain lambda: its event type is only known by trying it. A cast
            // failing at the lambda's own entry (not inside the handler) means another event type.
            try {
                // Forge resolves such a lambda's event type once, when it is added.
                l.handler.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] st = e.getStackTrace();
                boolean atEntry = st.length > 0 && (st[0].getClassName().contains("$$Lambda") || st[0].getClassName().equals(EventBus.class.getName()));
                if (!atEntry) throw e;
            }
        }
        return event.isCanceled();
    }
}
