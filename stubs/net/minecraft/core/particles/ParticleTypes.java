// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

public enum ParticleTypes { FLAME, SMOKE, LARGE_SMOKE, CAMPFIRE_COSY_SMOKE }
