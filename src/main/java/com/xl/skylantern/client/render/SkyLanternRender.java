/*
 * Draws a sky lantern with a paper-lantern model and a texture chosen by its color. Each frame
 * pushes transforms onto the pose stack: a tilt along horizontal motion, then a fixed lift, scale
 * and flip, a timed sway and a per-entity spin. It then renders the model and pops the pose before
 * the base renderer runs.
 */
package com.xl.skylantern.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.xl.skylantern.client.model.PaperLanternModel;
import com.xl.skylantern.common.entities.SkyLanternEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class SkyLanternRender extends EntityRenderer<SkyLanternEntity> {
    private final PaperLanternModel model;

    public SkyLanternRender(EntityRendererProvider.Context context) {
        super(context);
        this.model = new PaperLanternModel(context.bakeLayer(PaperLanternModel.LAYER_LOCATION));
    }

    @Override
    protected int getBlockLightLevel(SkyLanternEntity entity, BlockPos pos) {
        // A lit lantern reports the maximum block light of 15. An unlit one reports 0, whatever
        // the light at its position.
        return entity.isLit() ? 15 : 0;
    }

    @Override
    public ResourceLocation getTextureLocation(SkyLanternEntity entity) {
        return entity.getColor().entityTexture();
    }

    @Override
    public void render(SkyLanternEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();

        // Tilt the lantern into its horizontal travel direction, up to 14 degrees, pivoting about a
        // point above its origin. Rotation axis = world-Y cross velocity (horizontal perpendicular to motion).
        Vec3 v = entity.renderMotion;
        double hspeed = Math.sqrt(v.x * v.x + v.z * v.z);
        // Near-zero horizontal speed skips the tilt, which also avoids building a zero-length
        // rotation axis.
        if (hspeed > 1.0E-4) {
            // For example, a horizontal speed of 0.03 gives 7.8 degrees, and the 14-degree cap is
            // reached at about 0.054 blocks per tick.
            float tiltDegrees = (float) Math.min(hspeed * 260.0, 14.0);
            poseStack.translate(0.0, 0.55, 0.0);
            Vector3f axis = new Vector3f((float) v.z, 0.0f, (float) -v.x);
            poseStack.mulPose(Axis.of(axis).rotation(tiltDegrees * Mth.DEG_TO_RAD));
            poseStack.translate(0.0, -0.55, 0.0);
        }

        // Lift, shrink and flip the model into place.
        poseStack.translate(0.0f, 0.34f, 0.0f);
        poseStack.scale(0.25f, 0.25f, 0.25f);
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0f));

        // Adding partialTick makes sway and spin advance smoothly between ticks.
        double t = entity.tickCount + partialTick;
        // This swings up to 2 degrees over a period of about 126 ticks (2π / 0.05), offset by each
        // entity's sway phase.
        float sway = (float) (Math.sin(t * 0.05 + entity.getSwayPhase()) * 2.0);
        poseStack.mulPose(Axis.XP.rotationDegrees(sway));
        // The Z tilt is 70% of the X tilt, so at most 1.4 degrees.
        poseStack.mulPose(Axis.ZP.rotationDegrees(sway * 0.7f));

        // Slow autorotate about vertical, randomised per-entity so lanterns desync.
        float spin = (float) (t * entity.getSpinRate());
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - spin));

        VertexConsumer vertexConsumer = bufferSource.getBuffer(this.model.renderType(this.getTextureLocation(entity)));
        // The packed color -1 has every ARGB bit set, so the texture is drawn opaque and untinted.
        this.model.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY, -1);
        poseStack.popPose();
        // This runs after popPose, so the base renderer works with the untransformed pose.
        super.render(entity, yaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
