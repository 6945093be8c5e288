/*
 * Laptop item whose display name is the model name given at construction and whose use opens
 * LaptopScreen. On the server it first sends the player an S2CSignalUpdatePacket built only from
 * fixed literal values. On the client it opens the screen with the player's inventory.
 */
package com.elmetra.telecom.item;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.screen.LaptopScreen;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class LaptopItem extends Item {

    private final String modelName;

    public LaptopItem(Properties p, String modelName) {
        super(p);
        this.modelName = modelName;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_(modelName);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Every field of the packet is a constant, so each use sends the same signal state
            // wherever the player stands.
            ElmeTraNetwork.sendToClient(sp,
                    new S2CSignalUpdatePacket(false, false, false, "", "", "", "", 0, 0, 999, 0, 0.0, 0.0, "OUTDOOR", false, "", ""));
        }
        if (level.f_46443_) {
            // DistExecutor limits the screen code to the client distribution; the screen gets a
            // null first argument and the model name as its title.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    Minecraft.m_91087_().m_91152_(
                            new LaptopScreen(null, player.m_150109_(),
                                    Component.m_237113_(modelName))));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
