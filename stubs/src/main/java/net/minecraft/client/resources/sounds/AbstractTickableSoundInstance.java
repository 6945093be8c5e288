// Stand-in for the game's AbstractTickableSoundInstance (host stand-in, not part of the mod).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { this.sound = sound; }

    @Override public SoundEvent sound() { return sound; }

    /** tick, every client tick while it plays */
    public abstract void m_7788_();

    /** stop */
    protected final void m_119609_() { stopped = true; }

    public boolean isStopped() { return stopped; }
}
