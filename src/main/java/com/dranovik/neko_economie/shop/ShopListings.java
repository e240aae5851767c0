/*
 * Holds the server's shop listings in memory: up to 15 named categories, each bound to one
 * category slot, and for each category 150 item slots (15 per page over 10 pages) with a buy and a
 * sell price. loadFromServer rebuilds both tables from ShopSavedData at server start. Every
 * changing method updates memory first. When it is given a non-null server, it then mirrors the
 * change into the saved data and updates players with a ShopMenu or ShopCategoryMenu open. All
 * public methods synchronize on the class, so the two static tables change together, and a price
 * of -1 marks a slot with no listing.
 */
package com.dranovik.neko_economie.shop;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.integration.ftbquests.FtbQuestsIntegration;
import com.dranovik.neko_economie.menu.shop.ShopCategoryMenu;
import com.dranovik.neko_economie.menu.shop.ShopMenu;
import com.dranovik.neko_economie.money.MoneyService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.server.ServerStartingEvent;

public final class ShopListings {
	public static final int CATEGORY_SLOT_COUNT = 15;
	public static final int PAGE_SIZE = 15;
	public static final int MAX_PAGES = 10;
	/**
	 * Container slots and both price arrays are indexed 0 to 149; every slot check below uses this
	 * bound.
	 */
	public static final int ITEM_SLOT_COUNT = PAGE_SIZE * MAX_PAGES;
	/**
	 * Category name to its items and prices, in insertion order. It can hold names that no
	 * category slot refers to, because getOrCreateCategory adds entries on demand.
	 */
	private static final Map<String, CategoryData> CATEGORIES = new LinkedHashMap<>();
	/**
	 * The category in each of the 15 category slots, with null meaning free; addCategoryInternal
	 * keeps each name in at most one slot.
	 */
	private static final CategoryInfo[] CATEGORY_SLOTS = new CategoryInfo[CATEGORY_SLOT_COUNT];

	private ShopListings() {
	}

	public static void onServerStarting(ServerStartingEvent event) { loadFromServer(event.getServer()); }

	/**
	 * Both tables are cleared before reading, so a reload keeps nothing stale. Categories are
	 * placed before items, and the price lore is rebuilt from the current config rather than taken
	 * as saved.
	 */
	public static synchronized void loadFromServer(MinecraftServer server) {
		CATEGORIES.clear();
		Arrays.fill(CATEGORY_SLOTS, null);
		ShopSavedData data = ShopSavedData.get(server, ITEM_SLOT_COUNT);
		for (ShopSavedData.CategoryEntry entry : data.getCategoryEntries()) {
			// Entries with an out-of-range slot or an empty name are skipped; a later entry for
			// the same name or slot overrides an earlier one through addCategoryInternal.
			if (entry.slot >= 0 && entry.slot < CATEGORY_SLOT_COUNT && !entry.name.isEmpty()) { addCategoryInternal(entry.name, entry.icon.m_41777_(), entry.slot, entry.color, entry.effect); }
		}
		for (ShopSavedData.Entry entry : data.getEntries()) {
			if (entry.slot < 0 || entry.slot >= ITEM_SLOT_COUNT || entry.stack.m_41619_()) { continue; }
			// An item whose category has no slot still gets a CategoryData here, so it stays
			// reachable by name even though no category slot names it.
			CategoryData category = getOrCreateCategory(entry.category);
			ItemStack stored = entry.stack.m_41777_();
			decorateWithPrices(stored, entry.buyPrice, entry.sellPrice);
			category.container.m_6836_(entry.slot, stored);
			category.buyPrices[entry.slot] = entry.buyPrice;
			category.sellPrices[entry.slot] = entry.sellPrice;
		}
		refreshOpenMenus(server);
	}

	/**
	 * Returns "" both for an out-of-range slot and for a free one.
	 */
	public static synchronized String getCategoryNameForSlot(int slot) {
		if (slot < 0 || slot >= CATEGORY_SLOT_COUNT) { return ""; }
		CategoryInfo info = CATEGORY_SLOTS[slot];
		return info == null ? "" : info.name;
	}

	/**
	 * Walking the slots in order returns the names in slot order; the set also drops any repeated
	 * name.
	 */
	public static synchronized List<String> getCategoryNames() {
		LinkedHashSet<String> names = new LinkedHashSet<>();
		for (CategoryInfo info : CATEGORY_SLOTS) {
			if (info == null || info.name.isEmpty()) { continue; }
			names.add(info.name);
		}
		return new ArrayList<>(names);
	}

	/**
	 * Builds a display icon from the stored one: listing tags and price lore are stripped, then
	 * the category name, styled with its color and effect, is set as the name.
	 */
	public static synchronized ItemStack getCategoryIconForSlot(int slot) {
		if (slot < 0 || slot >= CATEGORY_SLOT_COUNT) { return ItemStack.f_41583_; }
		CategoryInfo info = CATEGORY_SLOTS[slot];
		if (info == null || info.icon.m_41619_()) { return ItemStack.f_41583_; }
		ItemStack icon = info.icon.m_41777_();
		cleanListingMetadata(icon);
		icon.m_41714_(applyCategoryStyle(info.name, info.color, info.effect));
		return icon;
	}

	/**
	 * An unknown name gets an empty CategoryData here, after which hasCategory reports that name
	 * as known.
	 */
	public static synchronized SimpleContainer getContainer(String category) {
		CategoryData data = getOrCreateCategory(category);
		return data.container;
	}

	public static synchronized ItemStack getItem(String category, int slot) {
		CategoryData data = CATEGORIES.get(category);
		if (data == null || slot < 0 || slot >= ITEM_SLOT_COUNT) { return ItemStack.f_41583_; }
		return data.container.m_8020_(slot);
	}

	public static synchronized int getBuyPrice(String category, int slot) {
		CategoryData data = CATEGORIES.get(category);
		if (data == null || slot < 0 || slot >= ITEM_SLOT_COUNT) { return -1; }
		return data.buyPrices[slot];
	}

	public static synchronized int getSellPrice(String category, int slot) {
		CategoryData data = CATEGORIES.get(category);
		if (data == null || slot < 0 || slot >= ITEM_SLOT_COUNT) { return -1; }
		return data.sellPrices[slot];
	}

	/**
	 * Scans categories in insertion order and slots 0 to 149. Each listed stack, stripped of its
	 * price tags and lore, is compared with the given stack, and the first match's sell price is
	 * returned. A duplicate listing later on is never consulted, and the result is -1 both for no
	 * match and for a match with no sell price.
	 */
	public static synchronized int findSellPrice(ItemStack stack) {
		if (stack == null || stack.m_41619_()) { return -1; }
		for (CategoryData data : CATEGORIES.values()) {
			for (int i = 0; i < ITEM_SLOT_COUNT; ++i) {
				ItemStack listed = data.container.m_8020_(i);
				if (listed.m_41619_()) { continue; }
				ItemStack cleaned = listed.m_41777_();
				cleanListingMetadata(cleaned);
				if (!ItemStack.m_41656_(cleaned, stack)) { continue; }
				return data.sellPrices[i];
			}
		}
		return -1;
	}

	public static synchronized boolean addCategory(MinecraftServer server, String name, ItemStack icon, int slot) {
		return addCategory(server, name, icon, slot, "", "");
	}

	/**
	 * Returns false for an empty name, an empty icon or an out-of-range slot. Re-adding a name to
	 * its own slot only replaces icon, color and effect, while adding it to another slot moves it
	 * and frees the old slot in memory.
	 */
	public static synchronized boolean addCategory(MinecraftServer server, String name, ItemStack icon, int slot, String color, String effect) {
		if (name == null || name.isEmpty()) { return false; }
		if (icon.m_41619_()) { return false; }
		if (slot < 0 || slot >= CATEGORY_SLOT_COUNT) { return false; }

		// Read before addCategoryInternal runs, because that call overwrites the slot and removes
		// a different occupant from CATEGORIES.
		CategoryInfo evicted = CATEGORY_SLOTS[slot];
		addCategoryInternal(name, icon, slot, color, effect);

		if (server != null) {
			ShopSavedData saved = ShopSavedData.get(server, ITEM_SLOT_COUNT);
			// A different category evicted from the slot loses its saved items too, as it did above.
			if (evicted != null && !evicted.name.equals(name)) { saved.clearCategory(evicted.name); }
			saved.setCategory(name, slot, icon.m_41777_(), color, effect);
			refreshOpenMenus(server);
		}
		return true;
	}

	/**
	 * Returns false for an out-of-range or free slot. The category's items and saved items are
	 * cleared through resetCategory, and the saved category slot entry is cleared afterwards.
	 */
	public static synchronized boolean removeCategory(MinecraftServer server, int slot) {
		if (slot < 0 || slot >= CATEGORY_SLOT_COUNT) { return false; }
		CategoryInfo info = CATEGORY_SLOTS[slot];
		if (info == null) { return false; }

		resetCategory(server, info.name);
		CATEGORY_SLOTS[slot] = null;
		CATEGORIES.remove(info.name);

		if (server != null) {
			ShopSavedData saved = ShopSavedData.get(server, ITEM_SLOT_COUNT);
			saved.clearCategorySlot(slot);
			refreshOpenMenus(server);
		}
		return true;
	}

	/**
	 * Overwrites whatever listing the slot held. Prices are stored unchecked; a buy price of 0 or
	 * less makes purchase refuse the slot.
	 */
	public static synchronized boolean addItem(MinecraftServer server, String category, int slot, ItemStack stack, int buyPrice, int sellPrice) {
		if (stack.m_41619_() || slot < 0 || slot >= ITEM_SLOT_COUNT) { return false; }
		// An unknown category is refused before anything is created.
		if (!hasCategory(category)) { return false; }
		CategoryData data = getOrCreateCategory(category);
		ItemStack stored = stack.m_41777_();
		decorateWithPrices(stored, buyPrice, sellPrice);
		data.container.m_6836_(slot, stored);
		data.buyPrices[slot] = buyPrice;
		data.sellPrices[slot] = sellPrice;
		data.container.m_6596_();
		if (server != null) {
			ShopSavedData saved = ShopSavedData.get(server, ITEM_SLOT_COUNT);
			saved.set(category, slot, stored.m_41777_(), buyPrice, sellPrice);
			refreshOpenMenus(server);
		}
		return true;
	}

	/**
	 * Returns false when the slot holds no listing, and puts both prices back to the -1 no-listing
	 * value.
	 */
	public static synchronized boolean removeItem(MinecraftServer server, String category, int slot) {
		CategoryData data = CATEGORIES.get(category);
		if (data == null || slot < 0 || slot >= ITEM_SLOT_COUNT) { return false; }
		ItemStack current = data.container.m_8020_(slot);
		if (current.m_41619_()) { return false; }
		data.container.m_6836_(slot, ItemStack.f_41583_);
		data.buyPrices[slot] = -1;
		data.sellPrices[slot] = -1;
		data.container.m_6596_();
		if (server != null) {
			ShopSavedData saved = ShopSavedData.get(server, ITEM_SLOT_COUNT);
			saved.clear(category, slot);
			refreshOpenMenus(server);
		}
		return true;
	}

	/**
	 * Because the category is removed from CATEGORIES first, an unknown name returns before any
	 * slot or saved data is touched. Every category slot naming it is freed.
	 */
	public static synchronized void resetCategory(MinecraftServer server, String category) {
		CategoryData data = CATEGORIES.remove(category);
		if (data == null) { return; }
		for (int i = 0; i < ITEM_SLOT_COUNT; ++i) {
			data.container.m_6836_(i, ItemStack.f_41583_);
			data.buyPrices[i] = -1;
			data.sellPrices[i] = -1;
		}
		data.container.m_6596_();
		for (int i = 0; i < CATEGORY_SLOT_COUNT; ++i) {
			CategoryInfo info = CATEGORY_SLOTS[i];
			if (info == null || !info.name.equals(category)) { continue; }
			CATEGORY_SLOTS[i] = null;
		}
		if (server != null) {
			ShopSavedData saved = ShopSavedData.get(server, ITEM_SLOT_COUNT);
			saved.clearCategory(category);
			refreshOpenMenus(server);
		}
	}

	/**
	 * Drops every category and item in memory and, with a server, in the saved data too.
	 */
	public static synchronized void resetAll(MinecraftServer server) {
		CATEGORIES.clear();
		Arrays.fill(CATEGORY_SLOTS, null);
		if (server != null) {
			ShopSavedData saved = ShopSavedData.get(server, ITEM_SLOT_COUNT);
			saved.clearAllCategories();
			saved.clearAllItems();
			refreshOpenMenus(server);
		}
	}

	/**
	 * Money is taken before any item is handed out, so a failed MoneyService.remove ends the
	 * purchase with nothing given. Returns false for an unknown category, a bad slot, an empty
	 * listing or a buy price of 0 or less.
	 */
	public static synchronized boolean purchase(MinecraftServer server, ServerPlayer buyer, String category, int slot, int quantity) {
		CategoryData data = CATEGORIES.get(category);
		if (data == null || slot < 0 || slot >= ITEM_SLOT_COUNT) { return false; }
		ItemStack stack = data.container.m_8020_(slot);
		int price = data.buyPrices[slot];
		if (stack.m_41619_() || price <= 0) { return false; }

		// A quantity of 0 or less still buys one. Example: quantity 100 with a per-purchase cap of
		// 64 buys 64, while a cap of 0 or less means no cap.
		int toBuy = Math.max(1, quantity);
		int maxPerPurchase = ModConfigs.maxShopPurchaseItems();
		if (maxPerPurchase > 0) { toBuy = Math.min(toBuy, maxPerPurchase); }
		// Widening to long keeps the product from wrapping: a price of 2,000,000,000 for 2 items
		// gives 4,000,000,000 rather than a negative int.
		long totalPrice = (long)price * toBuy;
		if (!MoneyService.remove(server, buyer, totalPrice)) { return false; }

		// The floor of 1 keeps giveCount above 0, so the loop below always ends.
		int maxStack = Math.max(1, stack.m_41741_());
		int remaining = toBuy;
		boolean dropped = false;
		// Items go out in chunks of at most one max stack. Example: 100 items with a max stack of
		// 64 give 64, then 36.
		while (remaining > 0) {
			int giveCount = Math.min(remaining, maxStack);
			ItemStack toGive = stack.m_41777_();
			toGive.m_41764_(giveCount);
			cleanListingMetadata(toGive);
			// A chunk the inventory does not take is dropped instead, with no refund; the flag
			// triggers the warning below.
			if (!buyer.m_150109_().m_36054_(toGive)) {
				buyer.m_36176_(toGive, false);
				dropped = true;
			}
			remaining -= giveCount;
		}

		if (ModConfigs.purchaseSuccessSoundEnabled()) { buyer.m_6330_(ModConfigs.purchaseSuccessSound(), SoundSource.PLAYERS, 0.8f, 1.2f); }
		String purchaseMessage = ModConfigs.formatMessage(ModConfigs.msgPurchaseSuccessShop(), Map.of(
			"qty", Integer.toString(toBuy),
			"item", stack.m_41786_().getString(),
			"price", MoneyService.formatWithSymbol(totalPrice)));
		// An empty configured message falls back to a fixed French text built from the same
		// values.
		if (purchaseMessage.isEmpty()) { purchaseMessage = "Achat: " + toBuy + "x " + stack.m_41786_().getString() + " pour " + MoneyService.formatWithSymbol(totalPrice); }
		buyer.m_213846_(Component.m_237113_(purchaseMessage).m_130938_(s -> s.m_131140_(ChatFormatting.GREEN)));
		if (dropped) {
			String fullMessage = ModConfigs.msgShopInventoryFull();
			buyer.m_213846_(Component.m_237113_(fullMessage.isEmpty() ? "Inventaire plein: des objets ont ete deposes au sol." : fullMessage).m_130938_(s -> s.m_131140_(ChatFormatting.YELLOW)));
		}
		// Runs only after payment and delivery, never on a refused purchase.
		FtbQuestsIntegration.onShopBuy(buyer);
		return true;
	}

	public static synchronized boolean hasItem(String category, int slot, ItemStack expected) {
		CategoryData data = CATEGORIES.get(category);
		if (data == null || slot < 0 || slot >= ITEM_SLOT_COUNT) { return false; }
		ItemStack current = data.container.m_8020_(slot);
		// Either stack being empty counts as no match, so an emptied slot never matches. Only the
		// item is compared: the stored stack carries the price tags and lore, the named one none.
		if (current.m_41619_() || expected.m_41619_()) { return false; }
		return ItemStack.m_41656_(current, expected);
	}

	/**
	 * Creates missing categories silently; readers use CATEGORIES.get directly, so lookups never
	 * add entries.
	 */
	private static CategoryData getOrCreateCategory(String category) {
		return CATEGORIES.computeIfAbsent(category, key -> new CategoryData());
	}

	private static boolean hasCategory(String category) {
		return category != null && !category.isEmpty() && CATEGORIES.containsKey(category);
	}

	/**
	 * First frees any other slot already naming this category, so a name sits in one slot. A
	 * different category in the target slot is dropped from CATEGORIES along with its items. The
	 * new name keeps any items it already had, because getOrCreateCategory reuses its data.
	 */
	private static void addCategoryInternal(String name, ItemStack icon, int slot, String color, String effect) {
		for (int i = 0; i < CATEGORY_SLOT_COUNT; ++i) {
			CategoryInfo info = CATEGORY_SLOTS[i];
			if (info == null || !info.name.equals(name)) { continue; }
			CATEGORY_SLOTS[i] = null;
		}
		CategoryInfo existing = CATEGORY_SLOTS[slot];
		if (existing != null) { CATEGORIES.remove(existing.name); }
		CategoryData data = getOrCreateCategory(name);
		CATEGORY_SLOTS[slot] = new CategoryInfo(name, icon.m_41777_(), slot, color, effect);
		data.container.m_6596_();
	}

	/**
	 * A color is applied only if parseColor accepts it, and an effect only if parseEffect does; an
	 * empty, "none" or unknown value leaves that part unset.
	 */
	private static Component applyCategoryStyle(String name, String color, String effect) {
		MutableComponent base = Component.m_237113_(name);
		ChatFormatting colorFormat = parseColor(color);
		ChatFormatting effectFormat = parseEffect(effect);
		return base.m_130938_(style -> {
			Style s = style.m_131155_(false);
			if (colorFormat != null) { s = s.m_131140_(colorFormat); }
			if (effectFormat != null) { s = s.m_131157_(effectFormat); }
			return s;
		});
	}

	/**
	 * Looks the value up by ChatFormatting name and keeps it only if it passes the color check, so
	 * "none", empty and unknown names give null.
	 */
	private static ChatFormatting parseColor(String value) {
		if (value == null || value.isEmpty() || "none".equalsIgnoreCase(value)) { return null; }
		ChatFormatting format = ChatFormatting.m_126657_(value);
		return format != null && format.m_126664_() ? format : null;
	}

	/**
	 * Same lookup as parseColor, but a format is kept only if it passes the other check.
	 */
	private static ChatFormatting parseEffect(String value) {
		if (value == null || value.isEmpty() || "none".equalsIgnoreCase(value)) { return null; }
		ChatFormatting format = ChatFormatting.m_126657_(value);
		return format != null && format.m_126661_() ? format : null;
	}

	/**
	 * Writes both prices into the item tag and rebuilds the price lore. A lore line is added only
	 * for a positive buy price with a non-empty label while show_tooltip_price is on, and the sell
	 * price is never shown.
	 */
	private static void decorateWithPrices(ItemStack stack, int buyPrice, int sellPrice) {
		stack.m_41784_().m_128405_("neko_economie:shop_buy", buyPrice);
		stack.m_41784_().m_128405_("neko_economie:shop_sell", sellPrice);
		CompoundTag display = stack.m_41698_("display");
		// Type 8 selects string entries, matching the StringTag cast in removeLoreLines.
		ListTag lore = display.m_128437_("Lore", 8);
		// Old price lines go first, so decorating a stack again never adds a second price line.
		removeLoreLines(lore);
		String priceLabel = ModConfigs.labelPrice();
		if (ModConfigs.showTooltipPrice() && buyPrice > 0 && priceLabel != null && !priceLabel.isEmpty()) {
			lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(priceLabel + " " + MoneyService.formatWithSymbol(buyPrice))
				.m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)))));
		}
		display.m_128365_("Lore", lore);
	}

	/**
	 * Undoes decorateWithPrices: removes both price keys and any lore line holding the price or
	 * sell label as configured now.
	 */
	private static void cleanListingMetadata(ItemStack stack) {
		if (stack.m_41619_()) { return; }
		if (stack.m_41782_()) {
			stack.m_41783_().m_128473_("neko_economie:shop_buy");
			stack.m_41783_().m_128473_("neko_economie:shop_sell");
		}
		CompoundTag display = stack.m_41698_("display");
		ListTag lore = display.m_128437_("Lore", 8);
		removeLoreLines(lore);
		display.m_128365_("Lore", lore);
		// An emptied lore list and display tag go too, so the copy stacks with unlisted items.
		if (lore.isEmpty()) { display.m_128473_("Lore"); }
		if (display.m_128456_()) { stack.m_41749_("display"); }
	}

	/**
	 * After each removal, i steps back so the line that shifted into i is still checked. Example:
	 * [price, sell, other] removes index 0, rechecks 0 and removes sell, then keeps other.
	 */
	private static void removeLoreLines(ListTag lore) {
		for (int i = 0; i < lore.size(); ++i) {
			StringTag tag = (StringTag)lore.get(i);
			String value = tag.m_7916_();
			if (!containsLoreLabel(value, ModConfigs.labelPrice()) && !containsLoreLabel(value, ModConfigs.labelSell())) { continue; }
			lore.remove(i);
			--i;
		}
	}

	// Lore lines are serialized JSON, so the label text follows an opening quote.
	private static boolean containsLoreLabel(String value, String label) {
		if (label == null || label.isEmpty()) { return false; }
		return value.contains("\"" + label);
	}

	/**
	 * Only players whose open menu is a ShopMenu or ShopCategoryMenu are updated; every other menu
	 * is skipped.
	 */
	private static void refreshOpenMenus(MinecraftServer server) {
		for (ServerPlayer player : server.m_6846_().m_11314_()) {
			if (!(player.f_36096_ instanceof ShopMenu) && !(player.f_36096_ instanceof ShopCategoryMenu)) { continue; }
			player.f_36096_.m_38946_();
		}
	}

	/**
	 * The container and both price arrays share the 0 to 149 index. Every price starts at -1, the
	 * same value the getters return for bad input.
	 */
	private static final class CategoryData {
		private final SimpleContainer container = new SimpleContainer(ITEM_SLOT_COUNT);
		private final int[] buyPrices = new int[ITEM_SLOT_COUNT];
		private final int[] sellPrices = new int[ITEM_SLOT_COUNT];

		private CategoryData() {
			for (int i = 0; i < ITEM_SLOT_COUNT; ++i) {
				buyPrices[i] = -1;
				sellPrices[i] = -1;
			}
		}
	}

	private static final class CategoryInfo {
		private final String name;
		private final ItemStack icon;
		private final int slot;
		private final String color;
		private final String effect;

		/**
		 * A null color or effect becomes "", which both parsers treat as no style.
		 */
		private CategoryInfo(String name, ItemStack icon, int slot, String color, String effect) {
			this.name = name;
			this.icon = icon;
			this.slot = slot;
			this.color = color != null ? color : "";
			this.effect = effect != null ? effect : "";
		}
	}
}
