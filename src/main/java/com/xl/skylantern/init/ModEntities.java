/*
 * Registers the lantern's entity type under the mod's id through a deferred register. The builder
 * supplier runs when the registry event fires, and SKY_LANTERN.get() gives the built type only
 * after that. The 0.75 width is 48 px, or 3 blocks, times 0.25.
 */
package com.xl.skylantern.init;

import com.xl.skylantern.SkyLanternsReborn;
import com.xl.skylantern.common.entities.SkyLanternEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, SkyLanternsReborn.MOD_ID);

    // Sized to the model as SkyLanternRender draws it: 48 px wide at scale 0.25, about 0.94 tall.
    public static final DeferredHolder<EntityType<?>, EntityType<SkyLanternEntity>> SKY_LANTERN = ENTITIES.register("sky_lantern",
            () -> EntityType.Builder.<SkyLanternEntity>of(SkyLanternEntity::new, MobCategory.MISC)
                    .sized(0.75f, 0.95f)
                    .build("sky_lantern"));

    private ModEntities() {}
}
