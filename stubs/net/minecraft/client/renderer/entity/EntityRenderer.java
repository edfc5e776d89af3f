// Stand-in for Minecraft's EntityRenderer: full sky light, and no block light unless a renderer gives it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    protected int getBlockLightLevel(T entity, BlockPos pos) {
        // Returns 0 here, unlike Minecraft, which reads the block light at the position from the
        // level.
        return 0;
    }

    public final int getPackedLightCoords(T entity, float partialTick) {
        return getBlockLightLevel(entity, entity.blockPosition()) << 4 | 15 << 20;
    }

    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    }
}
