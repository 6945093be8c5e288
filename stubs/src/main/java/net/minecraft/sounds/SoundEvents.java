// Stand-in for the game's SoundEvents: the one vanilla sound the mod plays (host stand-in, not
// part of the mod).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    /** NOTE_BLOCK_PLING */
    public static final Holder.Reference<SoundEvent> f_12216_ =
            new Holder.Reference<>(SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.note_block.pling")));
}
