// Stand-in for the game's Items: the few vanilla items the mod and the stand-in use (host
// stand-in, not part of the mod).
package net.minecraft.world.item;

public final class Items {
    private Items() {}

    public static final Item AIR = new Item(new Item.Properties());
    /** EMERALD */
    public static final Item f_42616_ = new Item(new Item.Properties());
}
