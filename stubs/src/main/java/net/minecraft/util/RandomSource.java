// Stand-in for the game's RandomSource (host stand-in, not part of the mod).
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    /** create */
    public static RandomSource m_216327_() { return new RandomSource(new Random()); }

    public int nextInt(int bound) { return random.nextInt(bound); }
    public float nextFloat() { return random.nextFloat(); }
}
