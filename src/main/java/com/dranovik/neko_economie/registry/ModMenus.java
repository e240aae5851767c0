/*
 * Registers the mod's nine menu types under the "neko_economie" namespace through one deferred
 * register. Each static field pairs a registry name with a supplier that builds the type with
 * IForgeMenuType.create. That factory also receives the extra data buffer sent when the menu
 * opens, so each referenced constructor must take that shape. Nothing is registered until register
 * hands the deferred register to the event bus. The RegistryObject fields are how other code
 * reaches each type afterwards.
 */
package com.dranovik.neko_economie.registry;

import com.dranovik.neko_economie.menu.hdv.HdvAccountMenu;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
import com.dranovik.neko_economie.menu.hdv.HdvValidationMenu;
import com.dranovik.neko_economie.menu.hdv.HdvWithdrawMenu;
import com.dranovik.neko_economie.menu.sellgui.SellMenu;
import com.dranovik.neko_economie.menu.shop.ShopAccountMenu;
import com.dranovik.neko_economie.menu.shop.ShopCategoryMenu;
import com.dranovik.neko_economie.menu.shop.ShopMenu;
import com.dranovik.neko_economie.menu.shop.ShopValidationMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
	private ModMenus() {
	}

	/**
	 * Every entry below is queued on this register, and the string is the namespace of every
	 * registry name.
	 */
	public static final DeferredRegister<MenuType<?>> MENUS =
		DeferredRegister.create(ForgeRegistries.MENU_TYPES, "neko_economie");

	public static final RegistryObject<MenuType<ShopMenu>> SHOP_MENU =
		MENUS.register("shop_menu", () -> IForgeMenuType.create(ShopMenu::new));

	public static final RegistryObject<MenuType<ShopValidationMenu>> SHOP_VALIDATION_MENU =
		MENUS.register("shop_validation_menu", () -> IForgeMenuType.create(ShopValidationMenu::new));

	public static final RegistryObject<MenuType<ShopCategoryMenu>> SHOP_CATEGORY_MENU =
		MENUS.register("shop_category_menu", () -> IForgeMenuType.create(ShopCategoryMenu::new));

	public static final RegistryObject<MenuType<ShopAccountMenu>> SHOP_ACCOUNT_MENU =
		MENUS.register("shop_account_menu", () -> IForgeMenuType.create(ShopAccountMenu::new));

	public static final RegistryObject<MenuType<SellMenu>> SELL_MENU =
		MENUS.register("sell_menu", () -> IForgeMenuType.create(SellMenu::new));

	public static final RegistryObject<MenuType<HdvMenu>> HDV_MENU =
		MENUS.register("hdv_menu", () -> IForgeMenuType.create(HdvMenu::new));

	public static final RegistryObject<MenuType<HdvValidationMenu>> HDV_VALIDATION_MENU =
		MENUS.register("hdv_validation_menu", () -> IForgeMenuType.create(HdvValidationMenu::new));

	public static final RegistryObject<MenuType<HdvAccountMenu>> HDV_ACCOUNT_MENU =
		MENUS.register("hdv_account_menu", () -> IForgeMenuType.create(HdvAccountMenu::new));

	public static final RegistryObject<MenuType<HdvWithdrawMenu>> HDV_WITHDRAW_MENU =
		MENUS.register("hdv_withdraw_menu", () -> IForgeMenuType.create(HdvWithdrawMenu::new));

	/**
	 * Must run during mod setup on the mod event bus, before registration fires; otherwise none of
	 * the RegistryObject fields above ever resolves.
	 */
	public static void register(IEventBus eventBus) {
		MENUS.register(eventBus);
	}
}
