// Stand-in for Forge's ModLoadingContext: where the mod under construction registers its config specs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    // Host: the mod being constructed, null outside construction.
    public void setActiveModId(String modId) {
        activeModId = modId;
    }

    // Host: every config registered so far.
    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }
}
