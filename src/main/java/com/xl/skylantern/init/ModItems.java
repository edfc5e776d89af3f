/*
 * Registers two SkyLanternItem entries, one for orange and one for pink, in a deferred item
 * register under the mod's id. Each item is built with default properties when the item registry
 * event fires, and its holder's get() gives the item only after that.
 */
package com.xl.skylantern.init;

import com.xl.skylantern.SkyLanternsReborn;
import com.xl.skylantern.common.LanternColor;
import com.xl.skylantern.common.items.SkyLanternItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, SkyLanternsReborn.MOD_ID);

    public static final DeferredHolder<Item, Item> SKY_LANTERN_ORANGE = ITEMS.register("sky_lantern_orange",
            () -> new SkyLanternItem(LanternColor.ORANGE, new Item.Properties()));
    public static final DeferredHolder<Item, Item> SKY_LANTERN_PINK = ITEMS.register("sky_lantern_pink",
            () -> new SkyLanternItem(LanternColor.PINK, new Item.Properties()));

    private ModItems() {}
}
