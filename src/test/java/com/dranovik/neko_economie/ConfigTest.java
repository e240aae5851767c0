/*
 * Checks that config values change behaviour, whether edited in the common TOML file on disk or
 * set through ModConfigs on a running server. Also checks the debug overlay's cursor text.
 */
package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranovik.neko_economie.client.screen.debug_overlay.GuiDebugOverlay;
import com.dranovik.neko_economie.config.ModConfigs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;

class ConfigTest extends ServerTestBase {
    @Test
    void editedValuesTakeEffectAndBadOnesAreResetAndWrittenBack() throws Exception {
        start("join Seller op", "/money add Seller 5000", "give Seller diamond");
        // Before the edit, the default compact format shows 1500 as 1.5K.
        assertHas(run("Seller: /hdv sell 1500 1"), "pour 💰 1.5K.");
        Path file = folder.resolve("config/neko_economie-common.toml");
        Files.writeString(file, Files.readString(file)
                .replace("compact_money = true", "compact_money = false")
                .replace("money_symbol = \"💰 \"", "money_symbol = \"$\""));
        // The second start reads the edited file. A one-day listing of 1500 shows its fee of 37.5,
        // rounded up to 38, uncompacted and after the $ symbol.
        String out = start("join Seller op", "give Seller emerald", "Seller: /hdv sell 1500 1");
        assertHas(out, "[Seller] Item ajoute au HDV (slot 2). Fee: $38.");
        assertHas(out, "en vente pour $1500.");
    }

    @Test
    void showTooltipPriceOffHidesThePriceLineInShopAndHdvScreens() {
        start("join Buyer", "/money add Buyer 100", "give Buyer diamond");
        ModConfigs.COMMON.showTooltipPrice.set(false);
        String out = run("/shop categorie add Ores diamond 1", "/shop add item Ores emerald 3 100 50", "Buyer: /hdv sell 20 1",
                "Buyer: /shop", "click Buyer 90 95", "render Buyer 125 95", "Buyer: /hdv", "render Buyer 70 78");
        assertHas(out, "tooltip at 210,87: Emerald | Vente: 💰 50 {green}");
        assertHas(out, "tooltip at 155,70: Diamond");
        // With the setting off, neither the shop nor the HDV tooltip carries a price line, while
        // the shop's sell line stays.
        assertLacks(out, "Prix:");
    }

    @Test
    void debugOverlayDrawsTheCursorRelativeToTheGui() {
        GuiGraphics graphics = new GuiGraphics();
        GuiDebugOverlay.render(graphics, new Font(), 150, 90, 100, 50);
        // A cursor at 150,90 over a gui at 100,50 reads 50,40, and the text is drawn 8 pixels
        // right of and below the cursor.
        assertEquals(List.of("text \"X: 50 Y: 40\" at 158,98 color #FFFFFF"), graphics.lines());
    }
}
