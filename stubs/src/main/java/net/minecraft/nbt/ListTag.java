// Stand-in for net.minecraft.nbt.ListTag: an NBT list whose elements all share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    // The type of the elements; 0 while the list is empty.
    byte elementType() {
        return items.isEmpty() ? 0 : items.get(0).getId();
    }

    private Tag checked(Tag tag) {
        if (!items.isEmpty() && tag.getId() != elementType()) {
            throw new IllegalArgumentException("list of type " + elementType() + " cannot hold type " + tag.getId());
        }
        return tag;
    }

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return items.set(index, items.size() == 1 ? tag : checked(tag));
    }

    @Override
    public void add(int index, Tag tag) {
        items.add(index, checked(tag));
    }

    @Override
    public Tag remove(int index) {
        return items.remove(index);
    }

    // getCompound: the element at i, or a new empty compound when it is not one
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getString: the element at i, or "" when it is not a string
    public String m_128778_(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag s ? s.value : "";
    }

    @Override
    public byte getId() {
        return LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : items) {
            copy.items.add(tag.copy());
        }
        return copy;
    }
}
