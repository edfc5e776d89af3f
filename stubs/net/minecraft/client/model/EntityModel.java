// Stand-in for Minecraft's EntityModel.
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount,
                                   float ageInTicks, float netHeadYaw, float headPitch);

    /**
     * Fixed here; Minecraft's Model sets it by constructor.
     */
    public RenderType renderType(ResourceLocation texture) {
        return RenderType.entityCutoutNoCull(texture);
    }
}
