package com.xl.skylantern.common.entities;

import com.xl.skylantern.common.LanternColor;
import com.xl.skylantern.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Lifecycle: unlit and stationary, then ignited, hovering for IGNITION_TICKS, rising while fuel
 * burns, descending once fuel hits 0, and doused on landing, in water or after sitting lit on the
 * ground.
 */
public class SkyLanternEntity extends Entity {
    // ---- Synced state -----------------------------------------------------

    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.defineId(SkyLanternEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_FUEL =
            SynchedEntityData.defineId(SkyLanternEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_LIT =
            SynchedEntityData.defineId(SkyLanternEntity.class, EntityDataSerializers.BOOLEAN);

    // ---- Tunables ---------------------------------------------------------

    // Ignition: a brief start before the lantern begins rising.
    public static final int IGNITION_TICKS = 40;
    // Fuel: 4 minutes of burn at one unit per tick. Rain increases fuel drain.
    public static final int FUEL_FULL = 60 * 20 * 4;
    // Unlit lanterns turn back into an item after this many ticks.
    public static final int UNLIT_LIFETIME = 6000;

    // Physics. Lift ramps up to MAX_RISE once ignited.
    private static final double MAX_RISE = 0.085;
    private static final double MAX_FALL = 0.05;
    private static final double LIFT_RAMP_TICKS = 100.0;

    // ---- Runtime state (server) -------------------------------------------

    private int fuel = FUEL_FULL;
    private int litTicks = 0;
    // True once the burn has exhausted: the lantern loses lift and settles to the ground, where it
    // is doused.
    private boolean descending = false;
    private int descendStartTick = -1;

    // Random per-lantern phase offset for sway and wind, used by both physics and the renderer.
    private double swayPhase;
    // Per-lantern spin speed (deg/tick) seeded on construction and serialized, used by the renderer.
    private double spinRate;

    // Slow pseudo-wind gust state (server only) — random walk that nudges drift direction and strength
    // so rising lanterns gently wander across the sky rather than holding one fixed heading.
    private double gustBiasX;
    private double gustBiasZ;
    private int gustTimer = 40;
    private double gustStrength = 1.0;

    // Consecutive ticks on the ground while still lit — douses if it sits too long (not airborne).
    private int groundTicks = 0;

    // Client-only derived velocity estimate, recomputed each tick from the position delta.
    public Vec3 renderMotion = Vec3.ZERO;

    public SkyLanternEntity(EntityType<? extends SkyLanternEntity> type, Level level) {
        super(type, level);
        this.swayPhase = this.random.nextDouble() * Math.PI * 2.0;
        // Uniform in [-0.25, 0.25) degrees per tick; the sign picks the spin direction.
        this.spinRate = (this.random.nextDouble() - 0.5) * 0.5;
        // No gravity: all vertical motion comes from the target velocity set in serverPhysics.
        this.setNoGravity(true);
    }

    public static SkyLanternEntity create(Level level, double x, double y, double z, LanternColor color) {
        SkyLanternEntity lantern = ModEntities.SKY_LANTERN.get().create(level);
        // Entity type creation can yield null, so callers must check the result.
        if (lantern == null) return null;
        lantern.setPos(x, y, z);
        lantern.setColor(color);
        return lantern;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_COLOR, 0);
        builder.define(DATA_FUEL, FUEL_FULL);
        builder.define(DATA_LIT, false);
    }

    public LanternColor getColor() { return LanternColor.byId(this.entityData.get(DATA_COLOR)); }
    public void setColor(LanternColor color) { this.entityData.set(DATA_COLOR, color.ordinal()); }

    // ---- Accessors used by the renderer & particle system -----------------

    public int getFuel() { return this.entityData.get(DATA_FUEL); }
    public boolean isLit() { return this.entityData.get(DATA_LIT); }
    public double getSwayPhase() { return swayPhase; }
    public int getLitTicks() { return litTicks; }
    public double getSpinRate() { return spinRate; }

    // High but finite render distance: ~160 blocks.
    @Override
    public boolean shouldRenderAtSqrDistance(double distSqr) {
        return distSqr < 160.0 * 160.0;
    }

    // ---- Tick -------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        // Counted on both sides; the client copy only drives the ignition flame count.
        if (this.isLit()) this.litTicks++;

        if (this.level().isClientSide) {
            Vec3 dv = this.getDeltaMovement();
            if (this.isLit() && dv.lengthSqr() > 1.0E-8) {
                // The client advances a lit lantern by its own velocity each tick so motion looks
                // continuous between server position updates.
                this.setPos(this.getX() + dv.x, this.getY() + dv.y, this.getZ() + dv.z);
            }
            // Per-tick position delta; the renderer uses it for the travel tilt.
            this.renderMotion = new Vec3(this.getX() - this.xo, this.getY() - this.yo, this.getZ() - this.zo);
            this.clientParticles();
        } else {
            this.serverPhysics();
        }
    }

    private void serverPhysics() {
        if (!this.isLit()) {
            // Unlit: stay put, and turn back into an item once old enough.
            this.setDeltaMovement(Vec3.ZERO);
            // 6000 ticks is five minutes at 20 ticks per second.
            if (this.tickCount > UNLIT_LIFETIME) this.dropAsItem();
            return;
        }

        // Ignition phase: hover in place for a beat.
        if (this.litTicks <= IGNITION_TICKS) {
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }

        if (!this.descending) {
            int drain = 1;
            if (this.level().isRainingAt(this.blockPosition())) {
                // Steady rain burns the 4800-tick supply in 1200 ticks, one minute instead of
                // four.
                drain = 4;
            }
            fuel = Math.max(0, fuel - drain);
            // Fuel is synced only at multiples of 100 and at 0 to limit data traffic, so the
            // client value is coarse.
            if (fuel % 100 == 0 || fuel == 0) this.entityData.set(DATA_FUEL, fuel);
            // Burn exhausted → switch to descent.
            if (fuel == 0) startDescent();
        }
        // Water douses even during ignition-complete descent, before any movement this tick.
        if (this.isInWater()) { douse(); return; }

        int age = this.litTicks;
        double fuelRatio = fuel / (double) FUEL_FULL;
        long time = this.level().getGameTime();

        // Slow pseudo-wind: base direction drifts on a long sine, plus a small-amplitude perpendicular
        // wobble and a gust bias that random-walks, so lanterns gently weave across the sky.
        double windAngle = time * 0.00035 + Math.sin(time * 0.00012 + swayPhase) * 1.2 + swayPhase;
        double windSpeed = 0.034 + 0.016 * Math.sin(time * 0.0016 + swayPhase * 3.7);
        // 1.0 at or below y=80 rising linearly to 1.9 at y=240 and above; y=160 gives 1.45.
        double altFactor = 1.0 + clamp01((this.getY() - 80.0) / 160.0) * 0.9;

        if (--gustTimer <= 0) {
            // A new gust every 60 to 239 ticks with strength 1.0 to 2.3, then eased back toward
            // 1.0 by 1% per tick.
            gustTimer = 60 + random.nextInt(180);
            gustStrength = 1.0 + random.nextDouble() * 1.3;
        }
        gustStrength += (1.0 - gustStrength) * 0.01;
        gustBiasX += (random.nextDouble() - 0.5) * 0.0012;
        gustBiasZ += (random.nextDouble() - 0.5) * 0.0012;
        // The 0.999 decay pulls the random-walk bias back toward zero so it cannot grow without
        // bound.
        gustBiasX *= 0.999;
        gustBiasZ *= 0.999;

        double windX = (Math.cos(windAngle) * windSpeed + gustBiasX) * altFactor * gustStrength;
        double windZ = (Math.sin(windAngle) * windSpeed + gustBiasZ) * altFactor * gustStrength;

        // Vertical ease — rise ramps in over ~5s, a slow thermal pulse modulates lift, and the fuel
        // ratio tapers lift to 0 as the lantern runs out. While descending, fall at a slow rate so
        // the lantern visibly settles to the ground.
        double targetVy;
        if (descending) {
            // Fall speed oscillates between 0.04 and 0.06 blocks per tick.
            targetVy = -MAX_FALL * (0.8 + 0.2 * Math.sin(age * 0.07));
        } else {
            // 0 at litTicks 40, reaching 1 at litTicks 140.
            double ramp = clamp01((age - IGNITION_TICKS) / LIFT_RAMP_TICKS);
            double thermal = 0.012 * Math.sin(age * 0.045 + swayPhase) + 0.006 * Math.sin(age * 0.011 + swayPhase * 2.0);
            // Full lift above 20% fuel (960 ticks left); at 10% lift is halved, at 0 it is gone.
            double liftScale = fuelRatio < 0.20 ? Math.max(fuelRatio / 0.20, 0.0) : 1.0;
            targetVy = MAX_RISE * ramp * liftScale + thermal * ramp;
            // Near the build ceiling, ease lift to zero so it doesn't clip against the barrier.
            double ceiling = this.level().getMaxBuildHeight() - 4.0;
            // With a build limit of 320 the ceiling is 316; easing starts at y=286 and y=301 gets
            // half the lift, thermal term included.
            if (this.getY() > ceiling - 30.0) {
                targetVy *= clamp01((ceiling - this.getY()) / 30.0);
            }
        }

        // Small perpendicular jitter so rising lanterns weave rather than drift in a perfect line.
        // Dampened while descending so the settle stays stable.
        double sway = 0.006 * Math.sin(age * 0.07 + swayPhase) * (descending ? 0.3 : 1.0);
        windX += -Math.sin(windAngle) * sway;
        windZ += Math.cos(windAngle) * sway;

        Vec3 dv = this.getDeltaMovement();
        // Per-axis lerp: horizontal always eases slowly toward wind, vertical eases slowly toward a
        // higher target and faster toward a lower one (keeps the rise feeling like thermal lift).
        double approachH = 0.035;
        // Higher target: 2% of the gap per tick; lower target: 5%, so lift builds slowly and drops
        // quickly.
        double approachV = (targetVy > dv.y ? 0.02 : 0.05);

        // Each tick closes 3.5% of the gap between current horizontal velocity and the wind.
        double vx = dv.x + (windX - dv.x) * approachH;
        double vz = dv.z + (windZ - dv.z) * approachH;
        double vy = dv.y + (targetVy - dv.y) * approachV;
        this.setDeltaMovement(vx, vy, vz);

        this.move(MoverType.SELF, this.getDeltaMovement());

        // On hitting a ceiling, kill upward momentum and nudge horizontally so the lantern wanders off
        // the block it just touched rather than vibrating against it.
        if (this.verticalCollision && vy > 0) {
            double nudgeX = (random.nextDouble() - 0.5) * 0.05;
            double nudgeZ = (random.nextDouble() - 0.5) * 0.05;
            // The horizontal part is built from the pre-lerp velocity plus a random nudge of up to
            // 0.025 per axis.
            this.setDeltaMovement(dv.x + nudgeX, 0.0, dv.z + nudgeZ);
        }

        // Glide gently up walls instead of being pinned by horizontal collisions.
        if (this.horizontalCollision) {
            // Adds 0.008 blocks/tick upward each tick the lantern presses against a wall.
            this.setDeltaMovement(this.getDeltaMovement().add(0, 0.008, 0));
        }

        // Ground handling. A descending lantern that lands douses itself. A lit lantern that stays on
        // the ground for more than 100 ticks douses too.
        if (this.onGround()) {
            // A descending lantern douses on landing; a lit one douses after 101 consecutive
            // ground ticks.
            if (descending) { douse(); return; }
            groundTicks++;
            if (groundTicks > 100) { douse(); return; }
        } else {
            groundTicks = 0;
        }

        // Safety net: a lantern that has been descending for over 5000 ticks without landing is removed.
        if (descending && descendStartTick >= 0 && age - descendStartTick > 5000) {
            // Measured in litTicks from descendStartTick.
            this.discard();
            return;
        }
    }

    private void startDescent() {
        this.descending = true;
        // descendStartTick and descending are not saved; on load they are restored from a fuel
        // value of 0 or below.
        this.descendStartTick = litTicks;
        // Sync fuel 0 so clients stop emitting flames.
        this.entityData.set(DATA_FUEL, 0);
    }

    /**
     * Puts the lantern out with smoke and discards it without dropping the item.
     */
    private void douse() {
        this.playSound(SoundEvents.FIRE_EXTINGUISH, 0.7f, 0.9f + this.random.nextFloat() * 0.2f);
        if (this.level() instanceof ServerLevel sl) {
            double x = this.getX(), y = this.getY() + 0.35, z = this.getZ();
            sl.sendParticles(ParticleTypes.SMOKE, x, y, z, 22, 0.22, 0.22, 0.22, 0.04);
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 8, 0.15, 0.20, 0.15, 0.01);
        }
        this.discard();
    }

    /** Bursts a lit lantern into flame and smoke and discards it. */
    private void pop() {
        this.playSound(SoundEvents.FIRE_EXTINGUISH, 1.0f, 1.5f);
        if (this.level() instanceof ServerLevel sl) {
            double x = this.getX(), y = this.getY() + 0.4, z = this.getZ();
            sl.sendParticles(ParticleTypes.FLAME, x, y, z, 20, 0.30, 0.30, 0.30, 0.12);
            sl.sendParticles(ParticleTypes.SMOKE, x, y, z, 14, 0.30, 0.30, 0.30, 0.08);
        }
        this.discard();
    }

    /** Drop the lantern's item at the entity's current position and remove the entity. */
    private void dropAsItem() {
        // Only the server spawns the item, so it is not duplicated.
        if (!this.level().isClientSide) {
            ItemStack stack = new ItemStack(this.getColor().item());
            Containers.dropItemStack(this.level(), this.getX(), this.getY() + 0.2, this.getZ(), stack);
            this.playSound(SoundEvents.LANTERN_PLACE, 0.7f, 1.0f);
            this.discard();
        }
    }

    // Client-side particle effects:
    //   1. FLAME particles every tick while fuel remains, moving with the lantern.
    //   2. Occasional SMOKE once fuel is below 15% or out.
    private void clientParticles() {
        if (!this.isLit()) return;
        Level level = this.level();
        int clientFuel = this.getFuel();
        double fuelRatio = clientFuel / (double) FUEL_FULL;
        boolean igniting = this.litTicks <= IGNITION_TICKS;
        boolean out = clientFuel <= 0;

        // Skip flames during the descent burnout — the lantern is genuinely empty then.
        if (!out) {
            Vec3 dv = this.getDeltaMovement();
            // 3 flames during ignition, 1 below 20% fuel, otherwise 2.
            int flames = igniting ? 3 : (fuelRatio < 0.20 ? 1 : 2);
            for (int i = 0; i < flames; i++) {
                level.addParticle(ParticleTypes.FLAME,
                        this.getX() + (this.random.nextDouble() - 0.5) * 0.16,
                        this.getY() + 0.04 + this.random.nextDouble() * 0.12,
                        this.getZ() + (this.random.nextDouble() - 0.5) * 0.16,
                        dv.x * 1.25, dv.y * 1.25 + 0.015, dv.z * 1.25);
            }
        }
        // Smoke appears on about one tick in three.
        if ((out || fuelRatio < 0.15) && this.random.nextInt(3) == 0) {
            Vec3 dv = this.getDeltaMovement();
            level.addParticle(ParticleTypes.SMOKE,
                    this.getX() + (this.random.nextDouble() - 0.5) * 0.12,
                    this.getY() + 0.2,
                    this.getZ() + (this.random.nextDouble() - 0.5) * 0.12,
                    dv.x * 1.25, 0.02, dv.z * 1.25);
        }
    }

    // ---- Player interaction -----------------------------------------------

    @Override
    public boolean isPickable() { return !this.isRemoved(); }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (this.isLit()) {
            // Already burning — let right-click pass through.
            return InteractionResult.PASS;
        }
        // Unlit — accept an ignition item from the player.
        ItemStack stack = player.getItemInHand(hand);
        boolean igniter = stack.is(Items.FLINT_AND_STEEL) || stack.is(Items.FIRE_CHARGE);
        // Sneaking with an igniter skips ignition and falls through to pick-up.
        if (igniter && !player.isSecondaryUseActive()) {
            if (!this.level().isClientSide) {
                this.entityData.set(DATA_LIT, true);
                // Restarting the count gives the full ignition hover and lift ramp.
                this.litTicks = 0;
                this.playSound(SoundEvents.FLINTANDSTEEL_USE, 1.0f, 0.8f + this.random.nextFloat() * 0.2f);
                if (this.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.FLAME,
                            this.getX(), this.getY() + 0.05, this.getZ(),
                            10, 0.15, 0.08, 0.15, 0.05);
                    sl.sendParticles(ParticleTypes.LARGE_SMOKE,
                            this.getX(), this.getY() + 0.1, this.getZ(),
                            4, 0.10, 0.06, 0.10, 0.02);
                }
                if (stack.is(Items.FLINT_AND_STEEL) && !player.getAbilities().instabuild) {
                    stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                            ? EquipmentSlot.MAINHAND
                            : EquipmentSlot.OFFHAND);
                }
                player.swing(hand, true);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        // Otherwise, any right-click picks the unlit lantern up.
        if (!this.level().isClientSide) pickUp(player);
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    private void pickUp(Player player) {
        if (this.level().isClientSide) return;
        // Fuel is not carried over into the item form.
        ItemStack lantern = new ItemStack(this.getColor().item());
        boolean stored = false;
        // Creative players, players who are not ServerPlayer instances and full inventories all
        // get the item dropped at the lantern instead.
        if (player instanceof ServerPlayer sp && !sp.getAbilities().instabuild) {
            stored = sp.getInventory().add(lantern);
        }
        if (!stored) {
            Containers.dropItemStack(this.level(), this.getX(), this.getY() + 0.2, this.getZ(), lantern);
        }
        this.playSound(SoundEvents.ITEM_PICKUP, 0.7f, 1.4f + this.random.nextFloat() * 0.2f);
        this.discard();
    }

    // Any damage removes the lantern: a lit one pops with no item recovered, an unlit one drops as an item.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Stops a second hit in the same tick from dropping or popping again.
        if (this.isRemoved()) return false;
        if (!this.level().isClientSide) {
            if (this.isLit()) this.pop();
            else this.dropAsItem();
        }
        return true;
    }

    @Override public boolean isPushable() { return false; }
    @Override public boolean fireImmune() { return true; }
    @Override public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) { return false; }
    @Override protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) { }
    @Override protected void playStepSound(BlockPos pos, BlockState state) { }

    // ---- Save data --------------------------------------------------------

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Color")) this.setColor(LanternColor.byId(tag.getInt("Color")));
        // Fuel is read before Lit, so a resumed descent records descendStartTick from litTicks
        // before the Lit branch changes it.
        if (tag.contains("Fuel")) {
            this.fuel = tag.getInt("Fuel");
            this.entityData.set(DATA_FUEL, this.fuel);
            // Out of fuel on load: resume the descent.
            if (this.fuel <= 0 && !descending) startDescent();
        }
        if (tag.getBoolean("Lit")) {
            this.entityData.set(DATA_LIT, true);
            // A loaded lit lantern skips the ignition hover, but ramp restarts at (41-40)/100 =
            // 0.01, so lift builds again over about 100 ticks.
            this.litTicks = IGNITION_TICKS + 1;
        }
        if (tag.contains("SwayPhase")) this.swayPhase = tag.getDouble("SwayPhase");
        if (tag.contains("SpinRate")) this.spinRate = tag.getDouble("SpinRate");
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Color", this.getColor().ordinal());
        tag.putInt("Fuel", this.fuel);
        tag.putBoolean("Lit", this.isLit());
        tag.putDouble("SwayPhase", this.swayPhase);
        tag.putDouble("SpinRate", this.spinRate);
    }

    private static double clamp01(double v) { return v < 0.0 ? 0.0 : (v > 1.0 ? 1.0 : v); }
}
