/*
 * Mod entry point whose constructor wires everything up once at load time. Menu types go onto the
 * mod event bus through ModMenus and config specs through ModConfigs. Static handlers are then
 * added to the Forge game bus: ModCommands handles command registration, HdvListings handles
 * server start, each server tick and player login, and ShopListings handles server start.
 */
package com.dranovik.neko_economie;

import com.dranovik.neko_economie.command.ModCommands;
import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.hdv.HdvListings;
import com.dranovik.neko_economie.registry.ModMenus;
import com.dranovik.neko_economie.shop.ShopListings;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(NekoEconomie.MOD_ID)
public class NekoEconomie {
    public static final String MOD_ID = "neko_economie";

    public NekoEconomie() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModMenus.register(modBus);
        ModConfigs.register();

        MinecraftForge.EVENT_BUS.addListener(ModCommands::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(HdvListings::onServerStarting);
        MinecraftForge.EVENT_BUS.addListener(HdvListings::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(HdvListings::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(ShopListings::onServerStarting);
    }
}
