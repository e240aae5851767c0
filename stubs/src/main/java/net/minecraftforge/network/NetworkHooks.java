// Stand-in for net.minecraftforge.network.NetworkHooks: opens a menu on the server and its screen on the player's client.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> {
        });
    }

    // Closes the open menu (its removed() runs), opens the new one with the next container id,
    // then the client builds its copy from a copy of the written buffer and opens the bound screen.
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        player.closeContainerMenu();
        int containerId = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(containerId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        player.f_36096_ = menu;
        Minecraft client = Minecraft.forPlayer(player);
        if (client != null) {
            client.openMenu(menu, provider.getDisplayName(), buf.copy());
        }
    }
}
