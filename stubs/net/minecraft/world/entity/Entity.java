// Stand-in for Minecraft's Entity: moves as a point through its Level's blocks.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final RandomSource random = new RandomSource();
    protected final SynchedEntityData entityData;
    private final Level level;
    private double x, y, z;
    public double xo, yo, zo;
    public int tickCount;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean horizontalCollision, verticalCollision;
    private boolean onGround, removed;

    public Entity(EntityType<?> type, Level level) {
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    /**
     * Only checks the level's water block set; Minecraft returns a flag that is updated each tick
     * from fluid contact.
     */
    public boolean isInWater() { return level.waterBlocks.contains(blockPosition()); }
    public void discard() { this.removed = true; }
    public boolean isRemoved() { return removed; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // Moves by the vector, y first, dropping each axis whose move would enter a solid block.
    public void move(MoverType type, Vec3 movement) {
        // Unlike Minecraft's move, which collides the bounding box, this never calls
        // checkFallDamage or playStepSound.
        double dy = level.isSolid(BlockPos.containing(x, y + movement.y, z)) ? 0.0 : movement.y;
        double dx = level.isSolid(BlockPos.containing(x + movement.x, y + dy, z)) ? 0.0 : movement.x;
        double dz = level.isSolid(BlockPos.containing(x + dx, y + dy, z + movement.z)) ? 0.0 : movement.z;
        this.verticalCollision = dy != movement.y;
        this.horizontalCollision = dx != movement.x || dz != movement.z;
        this.onGround = verticalCollision && movement.y < 0.0;
        this.setPos(x + dx, y + dy, z + dz);
    }

    // The stand-in has no gravity and no sound.
    public void setNoGravity(boolean noGravity) {}
    public void playSound(SoundEvents sound, float volume, float pitch) {}

    // Hooks, with plain bodies.
    public void tick() {}
    /**
     * Always true here; Minecraft compares the distance with a range scaled by the bounding box
     * size.
     */
    public boolean shouldRenderAtSqrDistance(double distSqr) { return true; }
    public boolean isPickable() { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean isPushable() { return false; }
    /**
     * Always false here; Minecraft returns the entity type's fire-immune flag.
     */
    public boolean fireImmune() { return false; }
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) { return false; }
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}
    protected void playStepSound(BlockPos pos, BlockState state) {}
}
