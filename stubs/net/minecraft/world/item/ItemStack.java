// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private int count = 1;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() { return isEmpty() ? null : item; }
    public int getCount() { return count; }
    public int getDamageValue() { return damage; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public boolean is(Item item) { return getItem() == item; }
    public void shrink(int amount) { count -= amount; }

    // Wears the stack, and breaks one item when it reaches its durability.
    public void hurtAndBreak(int amount, Player player, EquipmentSlot slot) {
        // Wears the stack whatever the player; Minecraft skips creative players and items without
        // durability.
        damage += amount;
        if (damage >= item.maxDamage) {
            shrink(1);
            damage = 0;
        }
    }
}
