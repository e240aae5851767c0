// Stand-in for net.minecraft.world.level.saveddata.SavedData: world data saved as NBT when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    // setDirty
    public void m_77762_() {
        dirty = true;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    // save: writes this data into the tag and returns it
    public abstract CompoundTag m_7176_(CompoundTag tag);
}
