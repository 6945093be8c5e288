// Stand-in for the game's BlockBehaviour and its Properties (host stand-in, not part of the mod).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public static class Properties {
        public MapColor mapColor = MapColor.NONE;
        public float hardness, resistance;
        public SoundType soundType = SoundType.STONE;
        public boolean requiresCorrectTool, canOcclude = true, hasCollision = true, replaceable, isAir;

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** mapColor */
        public Properties m_284180_(MapColor c) { this.mapColor = c; return this; }

        /** strength */
        public Properties m_60913_(float hardness, float resistance) { this.hardness = hardness; this.resistance = resistance; return this; }

        /** sound */
        public Properties m_60918_(SoundType s) { this.soundType = s; return this; }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() { this.requiresCorrectTool = true; return this; }

        /** noOcclusion */
        public Properties m_60955_() { this.canOcclude = false; return this; }

        /** noCollission */
        public Properties m_60910_() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        /**
         * The game's air() only marks the block as air, but this stub also makes it replaceable,
         * non-occluding and without collision. The game's air block gets those from its other
         * properties.
         */
        public Properties air() { this.isAir = true; this.replaceable = true; this.canOcclude = false; this.hasCollision = false; return this; }
    }
}
