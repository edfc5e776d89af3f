// Stand-in for Minecraft's Level: a flat floor, some solid and water blocks, and the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class Level {
    public final boolean isClientSide;
    // Blocks below this y are solid.
    private final int floorY;
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    public final Set<BlockPos> waterBlocks = new HashSet<>();
    public boolean raining;
    // Particles added or sent, and stacks dropped, kept for the host to read.
    public final List<ParticleTypes> particles = new ArrayList<>();
    public final List<ItemStack> drops = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public Level(boolean isClientSide, int floorY) {
        this.isClientSide = isClientSide;
        this.floorY = floorY;
    }

    public boolean isSolid(BlockPos pos) { return pos.y() < floorY || solidBlocks.contains(pos); }
    /**
     * Ignores the position; Minecraft also requires open sky and a biome where it rains at that
     * spot.
     */
    public boolean isRainingAt(BlockPos pos) { return raining; }
    public long getGameTime() { return gameTime; }
    public int getMaxBuildHeight() { return 320; }
    public List<Entity> getEntities() { return entities; }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public void addParticle(ParticleTypes type, double x, double y, double z, double dx, double dy, double dz) {
        // Records the particle on either side; on Minecraft's server level this call draws
        // nothing.
        particles.add(type);
    }

    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) continue;
            entity.xo = entity.getX();
            entity.yo = entity.getY();
            entity.zo = entity.getZ();
            entity.tickCount++;
            entity.tick();
        }
        gameTime++;
        entities.removeIf(Entity::isRemoved);
    }
}
