package com.dranovik.neko_economie.client;

import com.dranovik.neko_economie.NekoEconomie;
import com.dranovik.neko_economie.client.screen.hdv.HdvAccountScreen;
import com.dranovik.neko_economie.client.screen.hdv.HdvScreen;
import com.dranovik.neko_economie.client.screen.hdv.HdvValidationScreen;
import com.dranovik.neko_economie.client.screen.hdv.HdvWithdrawScreen;
import com.dranovik.neko_economie.client.screen.sellgui.SellScreen;
import com.dranovik.neko_economie.client.screen.shop.ShopAccountScreen;
import com.dranovik.neko_economie.client.screen.shop.ShopCategoryScreen;
import com.dranovik.neko_economie.client.screen.shop.ShopScreen;
import com.dranovik.neko_economie.client.screen.shop.ShopValidationScreen;
import com.dranovik.neko_economie.menu.hdv.HdvAccountMenu;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
import com.dranovik.neko_economie.menu.hdv.HdvValidationMenu;
import com.dranovik.neko_economie.menu.hdv.HdvWithdrawMenu;
import com.dranovik.neko_economie.menu.sellgui.SellMenu;
import com.dranovik.neko_economie.menu.shop.ShopAccountMenu;
import com.dranovik.neko_economie.menu.shop.ShopCategoryMenu;
import com.dranovik.neko_economie.menu.shop.ShopMenu;
import com.dranovik.neko_economie.menu.shop.ShopValidationMenu;
import com.dranovik.neko_economie.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Loaded only on the client and only for mod-bus events, so screen classes are never touched on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(modid = NekoEconomie.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // FMLClientSetupEvent can run off the main thread, so the bindings are queued to run on
        // it.
        event.enqueueWork(() -> {
            // Each line pairs one menu type from ModMenus with the screen built for it. The
            // explicit ScreenConstructor cast fixes the menu and screen type pair for that call. A
            // menu type added to ModMenus without a line here has no screen on the client.
            MenuScreens.m_96206_(ModMenus.SHOP_MENU.get(), (MenuScreens.ScreenConstructor<ShopMenu, ShopScreen>) (menu, playerInventory, title) -> new ShopScreen(menu, playerInventory, title));
            MenuScreens.m_96206_(ModMenus.SHOP_VALIDATION_MENU.get(), (MenuScreens.ScreenConstructor<ShopValidationMenu, ShopValidationScreen>) (menu, playerInventory, title) -> new ShopValidationScreen(menu, playerInventory, title));
            MenuScreens.m_96206_(ModMenus.SHOP_CATEGORY_MENU.get(), (MenuScreens.ScreenConstructor<ShopCategoryMenu, ShopCategoryScreen>) (menu, playerInventory, title) -> new ShopCategoryScreen(menu, playerInventory, title));
            MenuScreens.m_96206_(ModMenus.SHOP_ACCOUNT_MENU.get(), (MenuScreens.ScreenConstructor<ShopAccountMenu, ShopAccountScreen>) (menu, playerInventory, title) -> new ShopAccountScreen(menu, playerInventory, title));
            MenuScreens.m_96206_(ModMenus.SELL_MENU.get(), (MenuScreens.ScreenConstructor<SellMenu, SellScreen>) (menu, playerInventory, title) -> new SellScreen(menu, playerInventory, title));
            // Auction house menus follow the same pattern as the shop and sell ones. The account
            // and withdraw screens each need their own entry.
            MenuScreens.m_96206_(ModMenus.HDV_MENU.get(), (MenuScreens.ScreenConstructor<HdvMenu, HdvScreen>) (menu, playerInventory, title) -> new HdvScreen(menu, playerInventory, title));
            MenuScreens.m_96206_(ModMenus.HDV_VALIDATION_MENU.get(), (MenuScreens.ScreenConstructor<HdvValidationMenu, HdvValidationScreen>) (menu, playerInventory, title) -> new HdvValidationScreen(menu, playerInventory, title));
            MenuScreens.m_96206_(ModMenus.HDV_ACCOUNT_MENU.get(), (MenuScreens.ScreenConstructor<HdvAccountMenu, HdvAccountScreen>) (menu, playerInventory, title) -> new HdvAccountScreen(menu, playerInventory, title));
            MenuScreens.m_96206_(ModMenus.HDV_WITHDRAW_MENU.get(), (MenuScreens.ScreenConstructor<HdvWithdrawMenu, HdvWithdrawScreen>) (menu, playerInventory, title) -> new HdvWithdrawScreen(menu, playerInventory, title));
        });
    }
}
