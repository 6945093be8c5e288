// Stand-in for the game's net.minecraft.world.phys.shapes.CollisionContext (host stand-in, not part of the mod).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
