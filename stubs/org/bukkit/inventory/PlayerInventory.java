// Paper API stand-in, not part of the plug-in.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;

/** 36 slots; the first nine are the hotbar. */
public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() {
        super(36);
    }

    public ItemStack getItemInMainHand() {
        ItemStack stack = getItem(heldItemSlot);
        return stack == null ? new ItemStack(Material.AIR) : stack;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = Objects.checkIndex(slot, 9);
    }
}
