// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public enum SoundEvents { FIRE_EXTINGUISH, LANTERN_PLACE, ITEM_PICKUP, FLINTANDSTEEL_USE }
