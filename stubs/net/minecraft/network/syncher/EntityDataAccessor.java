// Stand-in for Minecraft's EntityDataAccessor: a key into SynchedEntityData.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
}
