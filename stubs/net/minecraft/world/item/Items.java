// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public final class Items {
    public static final Item FLINT_AND_STEEL = new Item(new Item.Properties().durability(64));
    /**
     * Minecraft's is a FireChargeItem.
     */
    public static final Item FIRE_CHARGE = new Item(new Item.Properties());
}
