/*
 * Checks how the configured open sounds are resolved, with the config file written before start so
 * the server reads it. A malformed id, or one naming no known sound, falls back to
 * ui.button.click. An empty id plays nothing, and a valid id set at runtime is used.
 */
package com.dranovik.neko_economie;

import com.dranovik.neko_economie.config.ModConfigs;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SoundFallbackTest extends ServerTestBase {
    @Test
    void badSoundIdFallsBackAndEmptyIdTurnsTheSoundOff() throws Exception {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/neko_economie-common.toml"),
                "[sounds]\nshop_open_sound = \"Not A Sound!\"\nhdv_open_sound = \"\"\n");
        start("join Buyer");
        assertHas(run("Buyer: /shop"), "[Buyer sound] minecraft:ui.button.click");
        String hdv = run("Buyer: /hdv");
        assertHas(hdv, "[Buyer screen] HdvScreen");
        assertLacks(hdv, "[Buyer sound]");
        ModConfigs.COMMON.soundShopOpen.set("minecraft:entity.villager.no");
        assertHas(run("Buyer: /shop"), "[Buyer sound] minecraft:entity.villager.no");
        ModConfigs.COMMON.soundShopOpen.set("minecraft:no.such.sound");
        assertHas(run("Buyer: /shop"), "[Buyer sound] minecraft:ui.button.click");
    }
}
