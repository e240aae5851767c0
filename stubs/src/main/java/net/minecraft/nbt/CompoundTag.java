// Stand-in for net.minecraft.nbt.CompoundTag: an NBT map from names to tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    private long number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value : 0;
    }

    // getInt
    public int m_128451_(String key) {
        return (int) number(key);
    }

    // putInt
    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag(INT, value));
    }

    // getLong
    public long m_128454_(String key) {
        return number(key);
    }

    // putLong
    public void m_128356_(String key, long value) {
        tags.put(key, new NumericTag(LONG, value));
    }

    // getString
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value : "";
    }

    // putString
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    // getBoolean
    public boolean m_128471_(String key) {
        return number(key) != 0;
    }

    // putBoolean (stored as a byte)
    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag(BYTE, value ? 1 : 0));
    }

    // getCompound: a missing or wrongly typed key gives a new compound that is not attached
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getList: the stored list when its elements have the given type (or it is empty), else a new detached one
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    // put
    public void m_128365_(String key, Tag tag) {
        tags.put(key, tag);
    }

    // remove
    public void m_128473_(String key) {
        tags.remove(key);
    }

    // isEmpty
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    // contains(key)
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    // contains(key, type)
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    @Override
    public byte getId() {
        return COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
