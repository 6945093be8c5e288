/*
 * Registers the mod's phone sound events through a DeferredRegister and provides helpers that
 * choose and play them. getCustomRingtone and getCustomNotificationTone read a path from an item's
 * tag, while playRingtone reads ClientState.ringtone. Each resolves that path in the "elmetra"
 * namespace of the sound registry and falls back to a fixed default. The play methods pass the
 * chosen RegistryObject's sound to the client, so they depend on registration having completed.
 */
package com.elmetra.telecom.telecom;

import com.elmetra.telecom.client.ClientState;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All members are static; the class holds the registry entries and the helpers that use them.
 */
public class ElmeTraRingtones {
    
    /**
     * Each entry's registry name matches its ResourceLocation path in the "elmetra" namespace.
     * get() on these only works once SOUNDS has been registered with the mod event bus and
     * registration has run.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = 
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "elmetra");
    
    // Ringtone sounds
    public static final RegistryObject<SoundEvent> RINGTONE_DEFAULT = 
        SOUNDS.register("ringtone_default",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "ringtone_default")));
    
    /**
     * Each registry name matches the path in its ResourceLocation, which lets a stored value such
     * as "ringtone_classic" resolve to this entry in the lookup helpers.
     */
    public static final RegistryObject<SoundEvent> RINGTONE_CLASSIC = 
        SOUNDS.register("ringtone_classic",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "ringtone_classic")));
    
    public static final RegistryObject<SoundEvent> RINGTONE_DIGITAL = 
        SOUNDS.register("ringtone_digital",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "ringtone_digital")));
    
    public static final RegistryObject<SoundEvent> RINGTONE_VIBRATE = 
        SOUNDS.register("ringtone_vibrate",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "ringtone_vibrate")));
    
    // Notification sounds
    public static final RegistryObject<SoundEvent> NOTIFICATION_DEFAULT = 
        SOUNDS.register("notification_default",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "notification_default")));
    
    public static final RegistryObject<SoundEvent> NOTIFICATION_CHIME = 
        SOUNDS.register("notification_chime",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "notification_chime")));
    
    public static final RegistryObject<SoundEvent> NOTIFICATION_BEEP = 
        SOUNDS.register("notification_beep",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "notification_beep")));
    
    // Message sounds
    public static final RegistryObject<SoundEvent> MESSAGE_RECEIVED = 
        SOUNDS.register("message_received",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "message_received")));
    
    public static final RegistryObject<SoundEvent> MESSAGE_SENT = 
        SOUNDS.register("message_sent",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "message_sent")));
    
    // Call sounds
    public static final RegistryObject<SoundEvent> CALL_RINGING = 
        SOUNDS.register("call_ringing",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "call_ringing")));
    
    public static final RegistryObject<SoundEvent> CALL_CONNECTED = 
        SOUNDS.register("call_connected",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "call_connected")));
    
    public static final RegistryObject<SoundEvent> CALL_DISCONNECTED = 
        SOUNDS.register("call_disconnected",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "call_disconnected")));
    
    public static final RegistryObject<SoundEvent> CALL_FAILED = 
        SOUNDS.register("call_failed",
            () -> SoundEvent.m_262824_(new ResourceLocation("elmetra", "call_failed")));
    
    // Helper to get custom ringtone for phone
    public static SoundEvent getCustomRingtone(ItemStack phone) {
        // The tag is read only when this guard on the stack passes. If it fails, the key is
        // absent, or the path names no registered sound, RINGTONE_DEFAULT is returned.
        if (phone.m_41782_()) {
            CompoundTag tag = phone.m_41783_();
            // The tag stores only a path; it is always resolved in the "elmetra" namespace.
            if (tag != null && tag.m_128441_("SelectedRingtone")) {
                String ringtoneName = tag.m_128461_("SelectedRingtone");
                ResourceLocation loc = new ResourceLocation("elmetra", ringtoneName);
                // Any sound registered in the namespace is accepted, not only ringtone entries, so
                // a tag holding "call_failed" plays that sound as the ringtone.
                SoundEvent custom = ForgeRegistries.SOUND_EVENTS.getValue(loc);
                if (custom != null) return custom;
            }
        }
        return RINGTONE_DEFAULT.get();
    }
    
    // Helper to get custom notification tone
    public static SoundEvent getCustomNotificationTone(ItemStack phone) {
        // Resolves the tone the same way as getCustomRingtone, but reads the
        // SelectedNotificationTone key and falls back to NOTIFICATION_DEFAULT.
        if (phone.m_41782_()) {
            CompoundTag tag = phone.m_41783_();
            if (tag != null && tag.m_128441_("SelectedNotificationTone")) {
                String toneName = tag.m_128461_("SelectedNotificationTone");
                ResourceLocation loc = new ResourceLocation("elmetra", toneName);
                SoundEvent custom = ForgeRegistries.SOUND_EVENTS.getValue(loc);
                if (custom != null) return custom;
            }
        }
        return NOTIFICATION_DEFAULT.get();
    }
    
    // Play ringtone for incoming call
    public static void playRingtone(UUID caller) {
        if (Dist.CLIENT.isClient()) {
            Minecraft mc = Minecraft.m_91087_();
            // Nothing is looked up or played when this returns null.
            if (mc.m_91106_() != null) {
                // Use the client's selected ringtone if it is registered, else the default
                SoundEvent tone = RINGTONE_DEFAULT.get();
                // Catching Throwable keeps the default tone when resolving the chosen name fails,
                // for instance when ResourceLocation rejects a path with illegal characters, so a
                // bad setting never stops the ringtone.
                try {
                    // ClientState.ringtone holds a bare path in the "elmetra" namespace; null or
                    // empty means keep the default.
                    String name = ClientState.ringtone;
                    if (name != null && !name.isEmpty()) {
                        // A null result, meaning no sound is registered under that path, leaves
                        // the default in place.
                        SoundEvent custom = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("elmetra", name));
                        if (custom != null) tone = custom;
                    }
                } catch (Throwable ignored) {}
                mc.m_91106_().m_120367_(
                    SimpleSoundInstance.m_119755_(
                        tone, 1.0f, 1.0f));
            }
        }
    }
    
    // Play connected sound
    public static void playConnectedSound() {
        // Plays the fixed CALL_CONNECTED sound; no client or item setting is consulted.
        if (Dist.CLIENT.isClient()) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91106_() != null) {
                mc.m_91106_().m_120367_(
                    SimpleSoundInstance.m_119755_(
                        CALL_CONNECTED.get(), 1.0f, 1.0f));
            }
        }
    }
    
    // Play disconnect sound
    public static void playDisconnectSound() {
        // Plays the fixed CALL_DISCONNECTED sound in the same way; no method in this class plays
        // CALL_RINGING, CALL_FAILED or the message sounds.
        if (Dist.CLIENT.isClient()) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91106_() != null) {
                mc.m_91106_().m_120367_(
                    SimpleSoundInstance.m_119755_(
                        CALL_DISCONNECTED.get(), 1.0f, 1.0f));
            }
        }
    }
}
