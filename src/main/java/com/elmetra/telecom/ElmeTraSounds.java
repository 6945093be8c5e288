/*
 * Declares the custom sound events through a Forge DeferredRegister held in SOUNDS, exposing each
 * one as a RegistryObject that resolves once the register has run.
 */
package com.elmetra.telecom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * ElmeTra custom sounds.
 */
public final class ElmeTraSounds {
    private ElmeTraSounds() {}

    /**
     * Every sound here is registered under the "elmetra" namespace.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "elmetra");

    /**
     * The registry name and the ResourceLocation path are the same string, so each event's id
     * matches its registry entry.
     */
    public static final RegistryObject<SoundEvent> SMS_NOTIFICATION =
        SOUNDS.register("sms_notification", () ->
            SoundEvent.m_262824_(new ResourceLocation("elmetra", "sms_notification")));

    public static final RegistryObject<SoundEvent> EMERGENCY_EAS =
        SOUNDS.register("emergency_eas", () ->
            SoundEvent.m_262824_(new ResourceLocation("elmetra", "emergency_eas")));
}
