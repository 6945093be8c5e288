// Stand-in for the game's Player (host stand-in, not part of the mod).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    /** containerMenu */
    public AbstractContainerMenu f_36095_ = inventoryMenu;
    private final GameProfile profile;

    protected Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }

    @Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    @Override public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** displayClientMessage (true: action bar) */
    public void m_5661_(Component message, boolean actionBar) {}

    /** isCreative */
    public abstract boolean m_7500_();

    /** drop: throws the stack into the world in front of the player */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Spawns the item at rest and ignores includeThrowerName; the game's drop gives it a throw
        // velocity, a pickup delay and, when asked, the thrower.
        ItemEntity e = new ItemEntity(level, x, y + eyeHeight() - 0.3, z, stack);
        level.addFreshEntity(e);
        return e;
    }

    /** playNotifySound: heard by this player only */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
