// Stand-in for Forge's EventBus: a working event bus (static/instance @SubscribeEvent methods and lambda listeners).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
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
                if (!isCastOfArgument(e, raw)) {
                    throw e;
                }
                refused.add(event.getClass());
            }
        });
    }

    // True when the exception comes from the listener's own argument cast, not from inside its body.
    private static boolean isCastOfArgument(ClassCastException e, Object listener) {
        StackTraceElement[] trace = e.getStackTrace();
        if (trace.length == 0) {
            return true;
        }
        String top = trace[0].getClassName();
        return top.equals(EventBus.class.getName()) || top.startsWith(EventBus.class.getName() + "$")
                || top.equals(listener.getClass().getName());
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method m : isClass ? type.getDeclaredMethods() : type.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
            }
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            Class<?> eventType = m.getParameterTypes()[0];
            Type genericArg = m.getGenericParameterTypes()[0] instanceof ParameterizedType p
                    ? p.getActualTypeArguments()[0] : null;
            listeners.add(event -> {
                if (eventType.isInstance(event) && genericMatches(genericArg, event.getGenericType())) {
                    invoke(m, receiver, event);
                }
            });
        }
    }

    private static boolean genericMatches(Type wanted, Type posted) {
        if (wanted == null || posted == null) {
            return true;
        }
        Type raw = wanted instanceof ParameterizedType p ? p.getRawType() : wanted;
        return !(raw instanceof Class<?>) || raw.equals(posted);
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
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
        return false;
    }

    // Readable: drops every listener (the host starts each run from an empty bus).
    public void clear() {
        listeners.clear();
    }
}
