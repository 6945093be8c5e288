/*
 * Defines a router block whose wireless generation is fixed per block instance and passed to its
 * block entity. On the server, using it installs a SIM from a held SIM item, removes the SIM on an
 * empty-hand sneak, joins a sneaking player holding a phone with a SIM to an open router, and
 * otherwise opens the router screen. Ticking runs only on the server.
 */
package com.elmetra.telecom.block;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.item.SimCardItem;
import com.elmetra.telecom.telecom.NetworkTech;
import com.elmetra.telecom.telecom.SimCard;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class RouterBlock extends BaseEntityBlock {
    /**
     * Chosen at construction; it selects both the block entity type and the tech handed to each
     * RouterBlockEntity.
     */
    private final NetworkTech gen;

    public RouterBlock(BlockBehaviour.Properties properties, NetworkTech gen) {
        super(properties);
        this.gen = gen;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RouterBlockEntity(ElmeTraBlockEntities.forRouterGen(gen), gen, pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; the cast assumes the entity at this position is a
        // RouterBlockEntity.
        return level.f_46443_ ? null : (l, p, s, be) -> RouterBlockEntity.tick(l, p, s, (RouterBlockEntity) be);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof RouterBlockEntity rbe) {
                ItemStack held = player.m_21120_(hand);

                // A SIM item is checked first, so it installs even while sneaking; the new SIM
                // takes the item's operator id plus fixed plan values, and setSim is called
                // whether or not a SIM is already present.
                if (held.m_41720_() instanceof SimCardItem sci) {
                    SimCard sc = SimCard.createNew(sci.operatorId(), "basic", SimCard.BillingType.PREPAY, 1024.0, 60, 100, 5, true);
                    rbe.setSim(sc);
                    // Creative players keep the SIM item; others lose one from the held stack.
                    if (!player.m_7500_()) held.m_41774_(1);
                    player.m_5661_(Component.m_237113_("SIM installed: " + sci.operatorId().toUpperCase()), true);
                    return InteractionResult.m_19078_(level.f_46443_);
                }

                // Only reached when the held item is not a SIM item; it needs sneaking, an empty
                // hand and an installed SIM.
                if (player.m_6047_() && held.m_41619_() && rbe.getSim() != null) {
                    rbe.setSim(null);
                    player.m_5661_(Component.m_237113_("SIM removed"), true);
                    return InteractionResult.m_19078_(level.f_46443_);
                }

                // A phone without a SIM, or one held while not sneaking, skips this block and
                // falls through to opening the screen.
                if (player.m_6047_() && held.m_41720_() instanceof PhoneItem) {
                    SimCard sim = PhoneItem.getSim(held);
                    if (sim != null) {
                        String ssid = rbe.ssid();
                        // The phone carries no password, so only an open router lets it join here.
                        if (rbe.authenticate("")) {
                            // The router position is stored as three string entries in the
                            // player's persistent data, so a router at (10, 64, -3) writes "10",
                            // "64" and "-3".
                            player.getPersistentData().m_128359_("elmetra_wifi_x", String.valueOf(pos.m_123341_()));
                            player.getPersistentData().m_128359_("elmetra_wifi_y", String.valueOf(pos.m_123342_()));
                            player.getPersistentData().m_128359_("elmetra_wifi_z", String.valueOf(pos.m_123343_()));
                            player.m_5661_(Component.m_237113_("Connected to WiFi: " + ssid), true);
                            rbe.addConnectedPlayer(sp.m_20149_());
                        } else {
                            player.m_5661_(Component.m_237113_("WiFi authentication failed"), true);
                        }
                        return InteractionResult.m_19078_(level.f_46443_);
                    }
                }

                // Reached for any other item or hand state, including a sneaking empty hand when
                // no SIM is installed.
                NetworkHooks.openScreen(sp, rbe, pos);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
