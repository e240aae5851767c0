// Stand-in for net.minecraft.nbt.StringTag: an NBT text value.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    final String value;

    private StringTag(String value) {
        this.value = value;
    }

    // valueOf
    public static StringTag m_129297_(String value) {
        // Null is accepted here and every call makes a new tag, where Minecraft rejects null and
        // shares one tag for the empty string.
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return STRING;
    }

    @Override
    public Tag copy() {
        return this;
    }

    // getAsString: the raw text
    public String m_7916_() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
