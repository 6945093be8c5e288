/*
 * Declares the mod's particle types through a Forge deferred register in the "elmetra" namespace,
 * which holds one simple particle named tower_range.
 */
package com.elmetra.telecom;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ElmeTraParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "elmetra");

    /**
     * Passing false keeps these particles subject to the client's normal particle limit instead of
     * always showing them.
     */
    public static final RegistryObject<SimpleParticleType> TOWER_RANGE =
            PARTICLES.register("tower_range", () -> new SimpleParticleType(false));

    private ElmeTraParticles() {}
}
