// Stand-in for the game's ParticleEngine: particle providers by type, and the live particles,
// ticked but not drawn (host stand-in, not part of the mod).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    /** Every particle spawned, by type id, with its position. */
    public final List<String> spawned = new ArrayList<>();

    /** Binds a provider that is built from the particle's sprite set; the particle needs a definition file. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        String def = "/assets/" + id.namespace() + "/particles/" + id.path() + ".json";
        if (ParticleEngine.class.getResource(def) == null)
            throw new IllegalStateException("Missing particle definition " + def + " for " + id);
        List<ResourceLocation> sprites = List.of(id);
        providers.put(type, registration.create(() -> sprites));
    }

    public boolean hasProvider(ParticleType<?> type) { return providers.containsKey(type); }

    @SuppressWarnings("unchecked")
    public void createParticle(ParticleOptions options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<ParticleOptions> p = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (p == null) return;
        Particle particle = p.m_6966_(options, level, x, y, z, dx, dy, dz);
        if (particle != null) {
            particles.add(particle);
            spawned.add(ForgeRegistries.PARTICLE_TYPES.getKey(options.getType()) + " " + x + " " + y + " " + z);
        }
    }

    public List<Particle> particles() { return particles; }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.isAlive());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
