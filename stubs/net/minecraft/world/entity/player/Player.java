// Stand-in for Minecraft's Player: an item in each hand, crouching, abilities and inventory.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private boolean shiftKeyDown;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public Abilities getAbilities() { return abilities; }
    public Inventory getInventory() { return inventory; }
    /**
     * Hands are kept apart from the inventory here; Minecraft reads the main hand from the
     * inventory's selected slot.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSecondaryUseActive() { return shiftKeyDown; }

    // The stand-in draws no arm.
    public void swing(InteractionHand hand, boolean updateSelf) {}
}
