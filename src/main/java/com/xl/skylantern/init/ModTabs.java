/*
 * Registers the mod's creative tab with a translated title. Its icon is the orange lantern, and
 * its contents are every LanternColor's item in the enum's order. The icon and the contents are
 * both given as suppliers, so the item holders are read only when the tab asks for them, which
 * must come after item registration.
 */
package com.xl.skylantern.init;

import com.xl.skylantern.SkyLanternsReborn;
import com.xl.skylantern.common.LanternColor;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, SkyLanternsReborn.MOD_ID);

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SKY_LANTERNS = CREATIVE_MODE_TABS.register("sky_lanterns",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.skylanternsreborn"))
                    .icon(() -> new ItemStack(ModItems.SKY_LANTERN_ORANGE.get()))
                    .displayItems((parameters, output) -> {
                        for (LanternColor color : LanternColor.values()) output.accept(color.item());
                    })
                    .build());

    private ModTabs() {}
}
