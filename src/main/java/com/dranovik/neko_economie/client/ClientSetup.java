/*
 * Client-only hook on the mod event bus that binds each of the nine menu types in ModMenus to its
 * screen class during client setup, so opening one of those menus on the client builds the
 * matching shop, sell or HDV screen.
 */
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
import com.dranovik.neko_economie.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Dist.CLIENT limits this subscriber to the client side, where the screen classes it references
 * are available.
 */
@Mod.EventBusSubscriber(modid = NekoEconomie.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * Private constructor: the class holds only a static handler and is never instantiated.
     */
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the bindings on the main thread rather than on the parallel setup
        // thread that delivers this event, and each ModMenus get() runs only after the mod
        // constructor has passed the mod bus to ModMenus.register.
        event.enqueueWork(() -> {
            // Each line pairs one menu type from ModMenus with the screen built for it. A menu type
            // added to ModMenus without a line here has no screen on the client.
            MenuScreens.m_96206_(ModMenus.SHOP_MENU.get(), ShopScreen::new);
            MenuScreens.m_96206_(ModMenus.SHOP_VALIDATION_MENU.get(), ShopValidationScreen::new);
            MenuScreens.m_96206_(ModMenus.SHOP_CATEGORY_MENU.get(), ShopCategoryScreen::new);
            MenuScreens.m_96206_(ModMenus.SHOP_ACCOUNT_MENU.get(), ShopAccountScreen::new);
            MenuScreens.m_96206_(ModMenus.SELL_MENU.get(), SellScreen::new);
            MenuScreens.m_96206_(ModMenus.HDV_MENU.get(), HdvScreen::new);
            MenuScreens.m_96206_(ModMenus.HDV_VALIDATION_MENU.get(), HdvValidationScreen::new);
            MenuScreens.m_96206_(ModMenus.HDV_ACCOUNT_MENU.get(), HdvAccountScreen::new);
            MenuScreens.m_96206_(ModMenus.HDV_WITHDRAW_MENU.get(), HdvWithdrawScreen::new);
        });
    }
}
