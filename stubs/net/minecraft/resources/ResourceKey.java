// Stand-in for Minecraft's ResourceKey: here only names which registry a DeferredRegister fills.
package net.minecraft.resources;

public final class ResourceKey<T> {
}
