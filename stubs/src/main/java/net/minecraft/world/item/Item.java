// Stand-in for the game's Item (host stand-in, not part of the mod).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public int maxStackSize() { return maxStackSize; }

    @Override public Item asItem() { return this; }

    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }

    /** The registry id, e.g. elmetra:phone. */
    public ResourceLocation id() { return ForgeRegistries.ITEMS.getKey(this); }

    public String descriptionId() {
        ResourceLocation id = id();
        return id == null ? "item.unregistered" : "item." + id.namespace() + "." + id.path();
    }

    /** getName: the stand-in has no language files, so it shows the translation key as the game does without one. */
    public Component m_7626_(ItemStack stack) { return Component.m_237113_(descriptionId()); }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}

    @Override public String toString() { return String.valueOf(id()); }

    public static class Properties {
        int maxStackSize = 64;

        public Properties() {}

        /** stacksTo */
        public Properties m_41487_(int max) { this.maxStackSize = max; return this; }
    }
}
