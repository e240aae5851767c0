// Stand-in host launcher: loads the mod, starts a server on a world folder and runs console lines (join, give, /command, click, ...).
package host;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

public final class Launcher {
    private static final Pattern PLAYER_COMMAND = Pattern.compile("(\\S+?):\\s*(.*)");
    private static final Pattern COMPLETE = Pattern.compile("complete\\s+(\\S+)\\s+/(.*)");
    private static final Pattern PLAYER_NAME = Pattern.compile("\\w{1,16}");

    private final MinecraftServer server;
    private boolean stopped;

    private Launcher(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!launcher.stopped && (line = in.readLine()) != null) {
            try {
                launcher.line(line);
            } catch (RuntimeException e) {
                // A failing line is reported and the server keeps running, as a real one would.
                HostLog.print("launcher", "error: " + e);
                e.printStackTrace();
            }
        }
        launcher.stop();
    }

    public static Launcher start(Path folder) {
        // The mod is constructed once per JVM (later calls do nothing); configs load for each folder.
        ModLoading.loadMod();
        ModLoading.loadConfigs(folder);
        MinecraftServer server = new MinecraftServer(folder);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher(), new CommandBuildContext()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        return new Launcher(server);
    }

    // Logs everyone out (their open menus close) and saves the world.
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        for (ServerPlayer player : new ArrayList<>(server.m_6846_().m_11314_())) {
            leave(player);
        }
        server.saveAll();
    }

    // Runs one console line.
    public void line(String consoleLine) {
        String text = consoleLine.strip();
        if (text.isEmpty()) {
            return;
        }
        if (stopped) {
            error("the server has stopped");
            return;
        }
        if (text.startsWith("/")) {
            server.m_129892_().m_230957_(server.m_129893_(), text.substring(1));
            return;
        }
        Matcher playerCommand = PLAYER_COMMAND.matcher(text);
        if (playerCommand.matches()) {
            playerCommand(playerCommand.group(1), playerCommand.group(2));
            return;
        }
        String[] words = text.split("\\s+");
        switch (words[0]) {
            case "join" -> join(words);
            case "leave" -> {
                ServerPlayer player = argPlayer(words, 2, 2, "leave <name>");
                if (player != null) {
                    leave(player);
                }
            }
            case "give" -> give(words);
            case "click" -> click(words);
            case "render" -> render(words);
            case "close" -> {
                ServerPlayer player = argPlayer(words, 2, 2, "close <name>");
                if (player != null) {
                    Minecraft.forPlayer(player).closeScreen();
                }
            }
            case "inv" -> {
                ServerPlayer player = argPlayer(words, 2, 2, "inv <name>");
                if (player != null) {
                    printInventory(player);
                }
            }
            case "tick" -> tick(words);
            // The partial command keeps its trailing spaces: "/money " asks for what follows "money".
            case "complete" -> complete(consoleLine.stripLeading());
            case "stop" -> stop();
            default -> error("unknown line: " + text);
        }
    }

    private void join(String[] words) {
        if (words.length < 2 || words.length > 3 || (words.length == 3 && !words[2].equals("op"))) {
            error("usage: join <name> [op]");
            return;
        }
        String name = words[1];
        if (!PLAYER_NAME.matcher(name).matches()) {
            error("invalid player name: " + name);
            return;
        }
        if (server.m_6846_().getPlayerByName(name) != null) {
            error(name + " is already online");
            return;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        player.permissionLevel = words.length == 3 ? 4 : 0;
        server.m_6846_().add(player);
        Minecraft.connect(player);
        Minecraft.actFor(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player) {
        Minecraft.actFor(player);
        player.closeContainerMenu();
        server.m_6846_().remove(player);
        Minecraft.disconnect(player);
    }

    private void playerCommand(String name, String command) {
        ServerPlayer player = player(name);
        if (player == null) {
            return;
        }
        if (!command.startsWith("/")) {
            error("a player line is <name>: /<command>");
            return;
        }
        CommandSourceStack source = new CommandSourceStack(server, player, player.permissionLevel, player.getName());
        server.m_129892_().m_230957_(source, command.substring(1));
    }

    // Items go to the empty selected hotbar slot first, then into the inventory; what is left is dropped.
    private void give(String[] words) {
        ServerPlayer player = argPlayer(words, 3, 4, "give <name> <item> [count]");
        if (player == null) {
            return;
        }
        String id = words[2];
        ResourceLocation key = ResourceLocation.m_135820_(id.contains(":") ? id : "minecraft:" + id);
        Optional<Item> item = key == null ? Optional.empty() : BuiltInRegistries.f_257033_.m_6612_(key);
        if (item.isEmpty()) {
            error("unknown item: " + id);
            return;
        }
        Integer count = words.length == 4 ? positive(words[3]) : Integer.valueOf(1);
        if (count == null) {
            return;
        }
        ItemStack stack = new ItemStack(item.get(), count);
        Inventory inventory = player.m_150109_();
        if (inventory.m_8020_(inventory.f_35977_).m_41619_()) {
            ItemStack held = stack.m_41777_();
            held.m_41764_(Math.min(count, stack.m_41741_()));
            inventory.m_6836_(inventory.f_35977_, held);
            stack.m_41764_(count - held.m_41613_());
        }
        if (!inventory.m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
        // The server sends the changed inventory to the player's client.
        player.f_36096_.m_38946_();
    }

    private void click(String[] words) {
        ServerPlayer player = argPlayer(words, 4, 5, "click <name> <x> <y> [right|shift]");
        if (player == null) {
            return;
        }
        String mode = words.length == 5 ? words[4] : "left";
        if (!mode.equals("left") && !mode.equals("right") && !mode.equals("shift")) {
            error("the click is left (default), right or shift, not " + mode);
            return;
        }
        Integer x = integer(words[2]);
        Integer y = integer(words[3]);
        if (x != null && y != null) {
            Minecraft.forPlayer(player).clickScreen(x, y, mode);
        }
    }

    private void render(String[] words) {
        ServerPlayer player = argPlayer(words, 2, 4, "render <name> [<x> <y>]");
        if (player == null) {
            return;
        }
        if (words.length == 3) {
            error("usage: render <name> [<x> <y>]");
            return;
        }
        Integer x = words.length == 4 ? integer(words[2]) : null;
        Integer y = words.length == 4 ? integer(words[3]) : null;
        if (words.length == 4 && (x == null || y == null)) {
            return;
        }
        Minecraft.forPlayer(player).renderScreen(x, y);
    }

    private void printInventory(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        boolean any = false;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_()) {
                HostLog.print(player.getName() + " inv", slot + ": "
                        + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.m_41613_());
                any = true;
            }
        }
        if (!any) {
            HostLog.print(player.getName() + " inv", "empty");
        }
    }

    private void tick(String[] words) {
        if (words.length > 2) {
            error("usage: tick [<n>]");
            return;
        }
        Integer n = words.length == 2 ? positive(words[1]) : Integer.valueOf(1);
        if (n == null) {
            return;
        }
        // The server advances only on tick lines; unlike a running Minecraft server, no ticks pass
        // on their own between console lines.
        for (int i = 0; i < n; i++) {
            server.tick();
        }
    }

    private void complete(String text) {
        Matcher matcher = COMPLETE.matcher(text);
        if (!matcher.matches()) {
            error("usage: complete <name> /<partial command>");
            return;
        }
        ServerPlayer player = player(matcher.group(1));
        if (player == null) {
            return;
        }
        CommandSourceStack source = new CommandSourceStack(server, player, player.permissionLevel, player.getName());
        List<String> suggestions = server.m_129892_().suggest(source, matcher.group(2));
        HostLog.print(player.getName() + " suggestions", String.join(", ", suggestions));
    }

    // The online player named by words[1] when the line has min..max words; the client acts for them from now.
    private ServerPlayer argPlayer(String[] words, int min, int max, String usage) {
        if (words.length < min || words.length > max) {
            error("usage: " + usage);
            return null;
        }
        return player(words[1]);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) {
            error("no player named " + name + " is online");
            return null;
        }
        Minecraft.actFor(player);
        return player;
    }

    private static Integer integer(String word) {
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            error("not a whole number: " + word);
            return null;
        }
    }

    private static Integer positive(String word) {
        Integer value = integer(word);
        if (value != null && value < 1) {
            error("must be 1 or more: " + word);
            return null;
        }
        return value;
    }

    private static void error(String what) {
        HostLog.print("launcher", what);
    }
}
