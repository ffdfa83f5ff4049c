// Stand-in for Forge's Event: base class of everything posted on an event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

public class Event {
    // Readable: the type argument a generic event is posted for (AttachCapabilitiesEvent<Entity> -> Entity), or null.
    public Type getGenericType() {
        return null;
    }
}
