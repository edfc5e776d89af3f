// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(int floorY) {
        super(false, floorY);
    }

    public int sendParticles(ParticleTypes type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Only records the type count times; Minecraft sends the particles to nearby players and
        // returns how many it reached.
        for (int i = 0; i < count; i++) particles.add(type);
        return count;
    }
}
