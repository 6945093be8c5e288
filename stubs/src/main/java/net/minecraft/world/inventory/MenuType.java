// Stand-in for the game's MenuType: builds the client side of a menu (host stand-in, not part of
// the mod).
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) { this.factory = factory; }

    /** The client's menu, read from the extra data the server wrote. */
    public T create(int windowId, Inventory inv, FriendlyByteBuf extraData) { return factory.create(windowId, inv, extraData); }

    @Override public String toString() { return String.valueOf(net.minecraftforge.registries.ForgeRegistries.MENU_TYPES.getKey(this)); }
}
