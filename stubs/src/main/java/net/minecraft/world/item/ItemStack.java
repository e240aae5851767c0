// Stand-in for net.minecraft.world.item.ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    // EMPTY
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.AIR : item;
        this.count = count;
    }

    // isEmpty
    public boolean m_41619_() {
        return this == f_41583_ || item == Items.AIR || count <= 0;
    }

    // copy: the tag is copied too; an empty stack copies to EMPTY
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    // getCount
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    // setCount
    public void m_41764_(int count) {
        this.count = count;
    }

    // getMaxStackSize
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    // getItem
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    // getTag: null when none
    public CompoundTag m_41783_() {
        return tag;
    }

    // getOrCreateTag
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    // getOrCreateTagElement: the compound under key, created and attached when missing
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, Tag.COMPOUND)) {
            root.m_128365_(key, new CompoundTag());
        }
        return root.m_128469_(key);
    }

    // removeTagKey: drops the key, and the tag itself once nothing is left in it
    public void m_41749_(String key) {
        if (tag != null) {
            tag.m_128473_(key);
            if (tag.m_128456_()) {
                tag = null;
            }
        }
    }

    // hasTag
    public boolean m_41782_() {
        return !m_41619_() && tag != null;
    }

    // getHoverName: display.Name when set, else the item's name
    public Component m_41786_() {
        if (tag != null) {
            CompoundTag display = tag.m_128469_("display");
            if (display.m_128425_("Name", Tag.STRING)) {
                return Component.Serializer.fromJson(display.m_128461_("Name"));
            }
        }
        return Component.m_237113_(itemName());
    }

    // setHoverName: stored as JSON under display.Name
    public ItemStack m_41714_(Component name) {
        m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        return this;
    }

    // getTooltipLines: the name, each display.Lore line, then the id when advanced
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        if (tag != null) {
            ListTag lore = tag.m_128469_("display").m_128437_("Lore", Tag.STRING);
            for (int i = 0; i < lore.size(); i++) {
                lines.add(Component.Serializer.fromJson(lore.m_128778_(i)));
            }
        }
        if (flag.isAdvanced()) {
            lines.add(Component.m_237113_(itemId().toString()).m_130940_(ChatFormatting.DARK_GRAY));
        }
        return lines;
    }

    // getTooltipImage: items here have no tooltip picture
    public Optional<?> m_150921_() {
        return Optional.empty();
    }

    // save: {id, Count, tag}
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", itemId().toString());
        out.m_128405_("Count", m_41613_());
        if (tag != null) {
            out.m_128365_("tag", tag.copy());
        }
        return out;
    }

    // of: reads what save wrote; an unknown id or no count gives EMPTY
    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_6612_(id).orElse(null);
        int count = in.m_128451_("Count");
        if (item == null || item == Items.AIR || count <= 0) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, count);
        if (in.m_128425_("tag", Tag.COMPOUND)) {
            stack.tag = in.m_128469_("tag").copy();
        }
        return stack;
    }

    // isSameItem
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    // isSameItemSameTags
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return m_41656_(a, b) && Objects.equals(a.tag, b.tag);
    }

    private ResourceLocation itemId() {
        return BuiltInRegistries.f_257033_.m_7981_(m_41720_());
    }

    // "iron_ingot" reads "Iron Ingot".
    private String itemName() {
        return Arrays.stream(itemId().getPath().split("_"))
                .map(word -> word.isEmpty() ? word : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1))
                .collect(Collectors.joining(" "));
    }
}
