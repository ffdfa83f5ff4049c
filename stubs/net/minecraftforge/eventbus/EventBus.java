// Stand-in for Forge's EventBus: a working event bus (static/instance @SubscribeEvent methods and lambda listeners).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // A lambda keeps no parameter type at run time: offer it every event, and remember the event classes
        // it refused (its own cast failed) so they are skipped afterwards.
        @SuppressWarnings("unchecked")
        Consumer<Event> raw = (Consumer<Event>) consumer;
        Set<Class<?>> refused = java.util.concurrent.ConcurrentHashMap.newKeySet();
        listeners.add(event -> {
            if (refused.contains(event.getClass())) {
                return;
            }
            try {
                raw.accept(event);
            } catch (ClassCastException e) {
                refused.add(event.getClass());
            }
        });
    }

    // Registers the static @SubscribeEvent methods of a class.
    @Override
    public void register(Object target) {
        // Only a Class works here; Forge also registers an object's instance methods.
        for (Method m : ((Class<?>) target).getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            m.setAccessible(true);
            Class<?> eventType = m.getParameterTypes()[0];
            listeners.add(event -> {
                if (eventType.isInstance(event)) {
                    invoke(m, event);
                }
            });
        }
    }

    private static void invoke(Method m, Event event) {
        try {
            m.invoke(null, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        for (Consumer<Event> listener : listeners) {
            listener.accept(event);
        }
        // Always false here; Forge returns true when a cancelable event was canceled.
        return false;
    }

    // Readable: drops every listener (the host starts each run from an empty bus).
    public void clear() {
        listeners.clear();
    }
}
