// Stand-in for Minecraft's CompoundTag: a map of named NBT values; missing keys read as 0, "", false or an empty list.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    // Values are Boolean, Integer, Long, Double, String, UUID or a Tag.
    private final Map<String, Object> values = new LinkedHashMap<>();

    // putBoolean
    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    // putString
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    // putInt
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    // putLong
    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    // putDouble
    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    // putUUID
    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    // put: returns the tag it replaced, if any
    @Nullable
    public Tag m_128365_(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    // getBoolean
    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    // getString
    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    // getInt
    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    // getLong
    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0;
    }

    // getDouble
    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0;
    }

    // getUUID
    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    // hasUUID
    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    // contains
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    // getList: the stored list, else a new empty list
    public ListTag m_128437_(String key, int elementType) {
        // elementType is ignored; the game gives an empty list when the stored list holds another
        // type.
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }
}
