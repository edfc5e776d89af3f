/*
 * Handles using a lantern item on a block. On the server only, it asks SkyLanternEntity.create for
 * a lantern of this item's colour at the clicked point, adds any lantern it gets to the level, and
 * then takes one item from the held stack unless the player builds instantly.
 */
package com.xl.skylantern.common.items;

import com.xl.skylantern.common.LanternColor;
import com.xl.skylantern.common.entities.SkyLanternEntity;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A lantern of one colour: used on a block, it places an unlit lantern at the clicked point. */
public class SkyLanternItem extends Item {
    private final LanternColor color;

    public SkyLanternItem(LanternColor color, Properties properties) {
        super(properties);
        this.color = color;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!level.isClientSide) {
            Vec3 click = context.getClickLocation();
            SkyLanternEntity lantern = SkyLanternEntity.create(level, click.x, click.y, click.z, color);
            if (lantern != null) {
                level.addFreshEntity(lantern);
                Player player = context.getPlayer();
                // A null player also uses up an item; only a player who builds instantly keeps it.
                if (player == null || !player.getAbilities().instabuild) context.getItemInHand().shrink(1);
            }
        }
        // Success is returned on both sides, including when create gave null and nothing was
        // placed.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
