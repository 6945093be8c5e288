// Stand-in for the game's SoundManager: keeps what is played and what plays now; nothing is heard
// (host stand-in, not part of the mod).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;

public class SoundManager {
    /** A one-shot sound is heard for this many ticks. */
    private static final int SHOT_TICKS = 40;
    private final List<SoundInstance> active = new ArrayList<>();
    private final List<Integer> ages = new ArrayList<>();
    /** Every sound played on this client, by id. */
    public final List<String> played = new CopyOnWriteArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        active.add(sound);
        ages.add(0);
        played.add(sound.sound().toString());
    }

    /** stop */
    public void m_120399_(SoundInstance sound) {
        int i = active.indexOf(sound);
        if (i >= 0) { active.remove(i); ages.remove(i); }
    }

    /** isActive */
    public boolean m_120403_(SoundInstance sound) { return active.contains(sound); }

    public List<SoundInstance> active() { return active; }

    /** A sound heard once (played by the world or a player). */
    public void heard(SoundEvent sound) { played.add(sound.toString()); }

    /** A finished sound leaves the active list first; a tickable one is still ticked that once. */
    public void tick() {
        List<SoundInstance> toTick = new ArrayList<>();
        for (int i = active.size() - 1; i >= 0; i--) {
            SoundInstance s = active.get(i);
            ages.set(i, ages.get(i) + 1);
            boolean stopped = s instanceof AbstractTickableSoundInstance t && t.isStopped();
            if (stopped || ages.get(i) > SHOT_TICKS) { active.remove(i); ages.remove(i); }
            if (!stopped && s instanceof AbstractTickableSoundInstance) toTick.add(0, s);
        }
        for (SoundInstance s : toTick) ((AbstractTickableSoundInstance) s).m_7788_();
    }
}
