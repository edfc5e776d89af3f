// Stand-in for Minecraft's EntityDataSerializer: the stand-in keeps values in memory, so it only types them.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
