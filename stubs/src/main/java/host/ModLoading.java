// Stand-in for Forge's mod loader: finds, constructs and sets up the mod, and loads its configs.
package host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import dev.ftb.mods.ftbquests.FtbQuestsStandIn;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoading {
    private static final String MODS_TOML = "META-INF/mods.toml";
    private static final String FTB_QUESTS_ID = "ftbquests";

    private static boolean loaded;

    private ModLoading() {
    }

    // Loads the mod once per JVM; later calls do nothing.
    public static synchronized void loadMod() {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader loader = ModLoading.class.getClassLoader();
        // Only the first mods.toml the class loader finds is read, where Forge loads every mod
        // file it discovers.
        URL modsToml = loader.getResource(MODS_TOML);
        if (modsToml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the classpath");
        }
        List<String> modIds = readModIds(modsToml);
        List<Class<?>> classes = scanClasses(modsToml, loader);
        // One mod bus is shared by every mod loaded here, where Forge gives each mod its own.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        for (String modId : modIds) {
            ModList.get().addMod(modId);
            construct(modId, classes);
            registerSubscribers(modId, classes, modBus);
        }
        // The FTB Quests stand-in is always loaded alongside.
        ModList.get().addMod(FTB_QUESTS_ID);
        FtbQuestsStandIn.init();

        // DeferredRegister suppliers run here, so RegistryObjects resolve from now on.
        modBus.post(new RegisterEvent(ForgeRegistries.MENU_TYPES));

        // The host acts as a client (with its integrated server), so client setup runs too.
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        // Of Forge's loading events this loader posts only RegisterEvent for menu types and client
        // setup; unlike Forge, it does not post common setup, the inter-mod events, load complete
        // or RegisterEvent for the other registries.
        modBus.post(clientSetup);
        clientSetup.runEnqueuedWork();
    }

    // Loads every registered COMMON config from <folder>/config.
    public static void loadConfigs(Path folder) {
        Path configDir = folder.resolve("config");
        // Only COMMON configs load; unlike Forge, this loader never reads CLIENT or SERVER
        // configs.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() == ModConfig.Type.COMMON) {
                config.load(configDir);
            }
        }
    }

    // The modId of each [[mods]] entry.
    private static List<String> readModIds(URL modsToml) {
        CommentedConfig toml;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Config> mods = toml.get("mods");
        if (mods == null || mods.isEmpty()) {
            throw new IllegalStateException(modsToml + " declares no [[mods]]");
        }
        List<String> ids = new ArrayList<>();
        for (Config mod : mods) {
            String id = mod.get("modId");
            if (id == null || id.isBlank()) {
                throw new IllegalStateException(modsToml + " has a [[mods]] entry without modId");
            }
            ids.add(id);
        }
        return ids;
    }

    // Every class under the classpath folder that holds META-INF/mods.toml.
    private static List<Class<?>> scanClasses(URL modsToml, ClassLoader loader) {
        try {
            // <root>/META-INF/mods.toml
            return scanRoot(Path.of(modsToml.toURI()).getParent().getParent(), loader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> scanRoot(Path root, ClassLoader loader) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String fileName = file.getFileName() == null ? "" : file.getFileName().toString();
                // Skips module-info and package-info, whose names are not class names.
                if (!fileName.endsWith(".class") || fileName.contains("-")) {
                    continue;
                }
                StringBuilder name = new StringBuilder();
                for (Path part : root.relativize(file)) {
                    name.append(name.length() == 0 ? "" : ".").append(part);
                }
                name.setLength(name.length() - ".class".length());
                try {
                    // Loaded without running static initialisers.
                    classes.add(Class.forName(name.toString(), false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    // Not loadable here: it cannot be a mod class either.
                }
            }
        }
        return classes;
    }

    private static void construct(String modId, List<Class<?>> classes) {
        Class<?> modClass = classes.stream()
                .filter(c -> c.getAnnotation(Mod.class) != null && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
        ModLoadingContext.get().setActiveModId(modId);
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        } finally {
            ModLoadingContext.get().setActiveModId(null);
        }
    }

    // What a reflective call threw, to be thrown again as it was (a checked exception wrapped).
    public static RuntimeException unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof Error error) {
            throw error;
        }
        return cause instanceof RuntimeException runtime ? runtime : new IllegalStateException(cause);
    }

    // @Mod.EventBusSubscriber classes of this mod meant for the client side go on their bus.
    private static void registerSubscribers(String modId, List<Class<?>> classes, IEventBus modBus) {
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null
                    || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                continue;
            }
            IEventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
            bus.register(c);
        }
    }
}
