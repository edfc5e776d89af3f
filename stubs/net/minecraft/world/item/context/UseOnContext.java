// Stand-in for Minecraft's UseOnContext: a player using the item in a hand at a clicked point.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final Vec3 clickLocation;

    public UseOnContext(Player player, InteractionHand hand, Vec3 clickLocation) {
        this.player = player;
        this.hand = hand;
        this.clickLocation = clickLocation;
    }

    public Level getLevel() { return player.level(); }
    public Player getPlayer() { return player; }
    /**
     * Reads the hand on each call; Minecraft's context keeps the stack that was held when it was
     * made.
     */
    public ItemStack getItemInHand() { return player.getItemInHand(hand); }
    public Vec3 getClickLocation() { return clickLocation; }
}
