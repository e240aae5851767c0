/*
 * Starts the mod once and checks that nine distinct menu types are registered. It also checks that
 * the default common config is written with its sections and base fee, and that /shop, /sellgui
 * and /hdv open their screens.
 */
package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranovik.neko_economie.registry.ModMenus;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ModLoadingTest extends ServerTestBase {
    @Test
    void modLoadsMenusScreensAndWritesTheConfig() throws Exception {
        start("join Buyer");
        Set<Object> types = new HashSet<>();
        for (var menu : List.of(ModMenus.SHOP_MENU, ModMenus.SHOP_VALIDATION_MENU, ModMenus.SHOP_CATEGORY_MENU,
                ModMenus.SHOP_ACCOUNT_MENU, ModMenus.SELL_MENU, ModMenus.HDV_MENU, ModMenus.HDV_VALIDATION_MENU,
                ModMenus.HDV_ACCOUNT_MENU, ModMenus.HDV_WITHDRAW_MENU)) {
            types.add(menu.get());
        }
        // A set of size nine shows that no two menu entries share one type.
        assertEquals(9, types.size());
        String config = Files.readString(folder.resolve("config/neko_economie-common.toml"));
        for (String line : List.of("[display]", "money_symbol = \"💰 \"", "[ftbquests]", "[limits]", "[fees]",
                "[sounds]", "[messages]", "hdv_fee_base_percent = 2.5")) {
            assertHas(config, line);
        }
        assertHas(run("Buyer: /shop"), "[Buyer screen] ShopScreen");
        assertHas(run("Buyer: /sellgui"), "[Buyer screen] SellScreen");
        assertHas(run("Buyer: /hdv"), "[Buyer screen] HdvScreen");
    }
}
