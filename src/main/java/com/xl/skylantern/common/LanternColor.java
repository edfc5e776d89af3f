/*
 * Lists the lantern colors and maps each one to its entity texture path and its item.
 */
package com.xl.skylantern.common;

import com.xl.skylantern.SkyLanternsReborn;
import com.xl.skylantern.init.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public enum LanternColor {
    ORANGE("sky_lantern_orange"),
    PINK("sky_lantern_magenta");

    // Base name of this color's entity texture file.
    private final String textureFile;

    LanternColor(String textureFile) {
        this.textureFile = textureFile;
    }

    public ResourceLocation entityTexture() {
        return ResourceLocation.fromNamespaceAndPath(SkyLanternsReborn.MOD_ID, "textures/entities/" + textureFile + ".png");
    }

    public Item item() {
        return switch (this) {
            case ORANGE -> ModItems.SKY_LANTERN_ORANGE.get();
            case PINK -> ModItems.SKY_LANTERN_PINK.get();
        };
    }

    public static LanternColor byId(int id) {
        LanternColor[] values = values();
        // floorMod wraps any int into range. With two colors, id 3 and id -1 both give PINK.
        return values[Math.floorMod(id, values.length)];
    }
}
