// Stand-in for Minecraft's CubeDeformation: only NONE, which leaves a box as it is.
package net.minecraft.client.model.geom.builders;

public final class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation();
}
