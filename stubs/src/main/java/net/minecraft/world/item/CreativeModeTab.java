// Stand-in for the game's CreativeModeTab (host stand-in, not part of the mod).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        this.title = b.title;
        this.icon = b.icon;
        this.generator = b.generator;
    }

    /** Forge's no-argument builder */
    public static Builder builder() { return new Builder(); }

    public Component title() { return title; }
    public ItemStack icon() { return icon.get(); }

    /** The tab's items in the order given; as in the game, an item listed twice throws. */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        if (generator != null) generator.accept(new ItemDisplayParameters(), item -> {
            Item i = item.asItem();
            if (out.stream().anyMatch(s -> s.m_41720_() == i))
                throw new IllegalStateException("Accidentally adding the same item stack twice " + i + " to a Creative Mode Tab: " + title.getString());
            out.add(new ItemStack(i));
        });
        return out;
    }

    public static class Builder {
        private Component title = Component.m_237113_("");
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator;

        /** title */
        public Builder m_257941_(Component c) { this.title = c; return this; }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> s) { this.icon = s; return this; }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator g) { this.generator = g; return this; }

        /** build */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    /**
     * Carries nothing here; the game's parameters hold the enabled features, the operator flag and
     * registry lookups.
     */
    public static class ItemDisplayParameters {}

    @FunctionalInterface
    public interface Output {
        /** accept */
        void m_246326_(ItemLike item);
    }
}
