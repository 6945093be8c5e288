// Stand-in for Forge's NetworkHooks.openScreen (loader stand-in, not part of the mod).
package net.minecraftforge.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import standin.Host;

public final class NetworkHooks {
    private NetworkHooks() {}

    /** Opens the provider's menu on the server; the client builds its own from the type and the position. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        player.doCloseContainer();
        int id = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        MenuType<?> type = menu.getType();
        FriendlyByteBuf extra = new FriendlyByteBuf();
        extra.m_130064_(pos);
        byte[] bytes = extra.toBytes();
        Component title = provider.m_5446_();
        player.f_36095_ = menu;
        if (player.hasClient) Host.toClient(mc -> mc.openMenu(type, id, title, new FriendlyByteBuf(bytes)));
    }
}
