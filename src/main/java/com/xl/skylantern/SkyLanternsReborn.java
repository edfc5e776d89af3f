/*
 * Mod entry point: NeoForge constructs it with the mod event bus, and it attaches the item, entity
 * and creative-tab registers to that bus.
 */
package com.xl.skylantern;

import com.xl.skylantern.init.ModEntities;
import com.xl.skylantern.init.ModItems;
import com.xl.skylantern.init.ModTabs;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** Mod entrypoint. */
@Mod(SkyLanternsReborn.MOD_ID)
public final class SkyLanternsReborn {
    public static final String MOD_ID = "skylanternsreborn";

    public SkyLanternsReborn(IEventBus modBus) {
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModTabs.CREATIVE_MODE_TABS.register(modBus);
    }
}
