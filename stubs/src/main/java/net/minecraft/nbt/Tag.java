// Stand-in for net.minecraft.nbt.Tag: one NBT value, known by its type id.
package net.minecraft.nbt;

public interface Tag {
    byte BYTE = 1;
    byte INT = 3;
    byte LONG = 4;
    byte STRING = 8;
    byte LIST = 9;
    byte COMPOUND = 10;

    byte getId();

    Tag copy();
}
