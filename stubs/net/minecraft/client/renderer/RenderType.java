// Stand-in for Minecraft's RenderType: making one finds its texture on the classpath, or fails.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    public final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        if (RenderType.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
        return new RenderType(texture);
    }
}
