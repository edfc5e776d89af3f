/*
 * Client-side setup on the mod bus. It binds the sky lantern entity type to SkyLanternRender and
 * registers PaperLanternModel's mesh under its layer location so the model can be baked from it.
 */
package com.xl.skylantern.client;

import com.xl.skylantern.SkyLanternsReborn;
import com.xl.skylantern.client.model.PaperLanternModel;
import com.xl.skylantern.client.render.SkyLanternRender;
import com.xl.skylantern.init.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only setup: EntityRenderersEvent.
 */
@EventBusSubscriber(modid = SkyLanternsReborn.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class SkyLanternsRebornClient {

    private SkyLanternsRebornClient() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // SkyLanternRender::new serves as the renderer factory, which the game calls later with
        // its renderer context.
        event.registerEntityRenderer(ModEntities.SKY_LANTERN.get(), SkyLanternRender::new);
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Supplies createBodyLayer as the mesh source; baking the model must use this same
        // LAYER_LOCATION key.
        event.registerLayerDefinition(PaperLanternModel.LAYER_LOCATION, PaperLanternModel::createBodyLayer);
    }
}
