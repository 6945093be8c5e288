/*
 * Defines a fiber router variant fixed to WIFI_6E, whose block entity uses the ROUTER_FIBER type
 * instead of the type RouterBlock would pick for that generation; tick and use handling come from
 * RouterBlock unchanged.
 */
package com.elmetra.telecom.block;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.telecom.NetworkTech;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class RouterFiberBlock extends RouterBlock {

    public RouterFiberBlock(BlockBehaviour.Properties properties) {
        super(properties, NetworkTech.WIFI_6E);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RouterBlockEntity(ElmeTraBlockEntities.ROUTER_FIBER.get(), NetworkTech.WIFI_6E, pos, state);
    }
}
