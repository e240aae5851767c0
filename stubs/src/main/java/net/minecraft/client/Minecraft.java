// Stand-in for net.minecraft.client.Minecraft: one joined player's client (LocalPlayer, level, open screen), driven by the launcher.
package net.minecraft.client;

import java.util.IdentityHashMap;
import java.util.Map;

import host.HostLog;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class Minecraft {
    // The GUI-scaled window every screen is laid out in (1280x720 at GUI scale 3).
    private static final int WINDOW_WIDTH = 427;
    private static final int WINDOW_HEIGHT = 240;

    private static final Map<ServerPlayer, Minecraft> CLIENTS = new IdentityHashMap<>();
    private static Minecraft acting;

    public final LocalPlayer f_91074_;
    public final MultiPlayerGameMode f_91072_;
    public final Options f_91066_ = new Options();
    public final ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final ServerPlayer serverPlayer;

    private Minecraft(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.f_91073_ = new ClientLevel(serverPlayer.m_20194_());
        this.f_91074_ = new LocalPlayer(f_91073_, serverPlayer.m_36316_());
        this.f_91072_ = new MultiPlayerGameMode(serverPlayer);
    }

    // The client the launcher is acting for.
    public static Minecraft m_91087_() {
        return acting;
    }

    // Creates the joined player's client; its inventory is synced through the player's inventory menu.
    public static Minecraft connect(ServerPlayer serverPlayer) {
        Minecraft client = new Minecraft(serverPlayer);
        CLIENTS.put(serverPlayer, client);
        serverPlayer.f_36095_.linkRemote(client.f_91074_.f_36095_);
        return client;
    }

    public static Minecraft forPlayer(ServerPlayer serverPlayer) {
        return CLIENTS.get(serverPlayer);
    }

    public static Minecraft actFor(ServerPlayer serverPlayer) {
        acting = CLIENTS.get(serverPlayer);
        return acting;
    }

    public static void disconnect(ServerPlayer serverPlayer) {
        Minecraft client = CLIENTS.remove(serverPlayer);
        if (client != null && client == acting) {
            acting = null;
        }
    }

    // The server opened a menu: build the client copy from the buffer, open the bound screen, then
    // receive the menu's slots and data slots.
    public void openMenu(AbstractContainerMenu serverMenu, Component title, FriendlyByteBuf buf) {
        MenuType<?> type = serverMenu.getType();
        Inventory inventory = f_91074_.m_150109_();
        AbstractContainerMenu menu = type.create(serverMenu.f_38840_, inventory, buf);
        f_91074_.f_36096_ = menu;
        AbstractContainerScreen<?> screen = MenuScreens.create(type, menu, inventory, title);
        f_91080_ = screen;
        if (screen == null) {
            HostLog.print(name() + " screen", "no screen bound to " + menu.getClass().getSimpleName());
        } else {
            HostLog.print(name() + " screen", screen.getClass().getSimpleName());
            screen.init(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        }
        serverMenu.linkRemote(menu);
    }

    // A click at x,y relative to the screen's leftPos/topPos; mode is left, right or shift (the
    // launcher checks it).
    public void clickScreen(int relX, int relY, String mode) {
        if (screenOpen()) {
            f_91080_.mouseClicked(originX() + relX, originY() + relY, mode.equals("right") ? 1 : 0, mode.equals("shift"));
        }
    }

    // Draws the open screen with the mouse at x,y relative to leftPos/topPos (null: off-screen) and
    // prints each recorded line.
    public void renderScreen(Integer mouseX, Integer mouseY) {
        if (!screenOpen()) {
            return;
        }
        // What the server's tick would have sent before this frame reaches the client first.
        serverPlayer.f_36096_.m_38946_();
        boolean offScreen = mouseX == null || mouseY == null;
        int x = offScreen ? -1 : originX() + mouseX;
        int y = offScreen ? -1 : originY() + mouseY;
        GuiGraphics graphics = new GuiGraphics();
        f_91080_.m_88315_(graphics, x, y, 0.0F);
        for (String line : graphics.lines()) {
            HostLog.print(name() + " render", line);
        }
    }

    // Escape: the screen closes here and the server player's menu closes (its removed() runs).
    public void closeScreen() {
        if (!screenOpen()) {
            return;
        }
        f_91080_ = null;
        f_91074_.f_36096_ = f_91074_.f_36095_;
        serverPlayer.closeContainerMenu();
        serverPlayer.f_36096_.m_38946_();
    }

    // The client acts from now; false (and said) when no screen is open.
    private boolean screenOpen() {
        acting = this;
        if (f_91080_ == null) {
            HostLog.print(name() + " screen", "no screen open");
        }
        return f_91080_ != null;
    }

    private int originX() {
        return f_91080_ instanceof AbstractContainerScreen<?> screen ? screen.getGuiLeft() : 0;
    }

    private int originY() {
        return f_91080_ instanceof AbstractContainerScreen<?> screen ? screen.getGuiTop() : 0;
    }

    private String name() {
        return f_91074_.getName();
    }
}
