// Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode: sends the client's menu clicks and button presses to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    // A menu button press: the server menu's clickMenuButton, then a broadcast when it returns true.
    public void m_105208_(int containerId, int buttonId) {
        AbstractContainerMenu menu = openMenu(containerId);
        if (menu != null && menu.m_6366_(serverPlayer, buttonId)) {
            serverPlayer.f_36096_.m_38946_();
        }
    }

    // A click on a slot: the server menu's clicked, then a broadcast.
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType) {
        AbstractContainerMenu menu = openMenu(containerId);
        if (menu != null) {
            menu.m_150399_(slotId, button, clickType, serverPlayer);
            serverPlayer.f_36096_.m_38946_();
        }
    }

    // The server's open menu when the id matches it and it is still valid, else null.
    private AbstractContainerMenu openMenu(int containerId) {
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu.f_38840_ != containerId || !menu.m_6875_(serverPlayer)) {
            return null;
        }
        return menu;
    }
}
