// Stand-in for Minecraft's CompoundTag: a map of named NBT values; missing keys read as 0, "", false or an empty list.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    // Values are Boolean, Integer, Long, Double, String, UUID or a Tag.
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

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
        Object v = values.get(key);
        return v instanceof Boolean b ? b : v instanceof Number n && n.longValue() != 0;
    }

    // getString
    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    // getInt
    public int m_128451_(String key) {
        Object v = values.get(key);
        return v instanceof Number n ? n.intValue() : v instanceof Boolean b && b ? 1 : 0;
    }

    // getLong
    public long m_128454_(String key) {
        Object v = values.get(key);
        return v instanceof Number n ? n.longValue() : v instanceof Boolean b && b ? 1 : 0;
    }

    // getDouble
    public double m_128459_(String key) {
        Object v = values.get(key);
        return v instanceof Number n ? n.doubleValue() : v instanceof Boolean b && b ? 1 : 0;
    }

    // getUUID: like Minecraft, there is no default for a missing UUID
    public UUID m_128342_(String key) {
        if (values.get(key) instanceof UUID id) {
            return id;
        }
        throw new IllegalArgumentException("No UUID under '" + key + "'");
    }

    // hasUUID
    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    // contains
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    // getList: the stored list when its elements are of that type (or it is empty), else a new empty list
    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag list
                && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    @Nullable
    public Object get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public int size() {
        return values.size();
    }

    @Override
    public int getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
