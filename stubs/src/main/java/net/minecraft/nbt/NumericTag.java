// Stand-in for the net.minecraft.nbt number tags (byte, int, long): one integer value and its type id.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    final long value;

    NumericTag(byte id, long value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.id == id && n.value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value) * 31 + id;
    }
}
