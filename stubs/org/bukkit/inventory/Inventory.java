// Paper API stand-in, not part of the plug-in.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    /** The live stack, or null when the slot is empty or its amount fell to 0. */
    public ItemStack getItem(int index) {
        ItemStack stack = slots[index];
        return stack == null || stack.getAmount() <= 0 ? null : stack;
    }

    public ItemStack[] getStorageContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /** Tops up similar stacks, then fills empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            // A null item fails with NullPointerException at getAmount, whereas CraftBukkit
            // rejects it with IllegalArgumentException.
            ItemStack item = items[index];
            int remaining = item.getAmount();
            for (boolean topUp : new boolean[] {true, false}) {
                for (int i = 0; i < slots.length && remaining > 0; i++) {
                    ItemStack stack = getItem(i);
                    if (topUp ? stack == null || !stack.isSimilar(item) : stack != null) continue;
                    if (stack == null) {
                        stack = slots[i] = item.clone();
                        stack.setAmount(0);
                    }
                    int moved = Math.min(remaining, stack.getMaxStackSize() - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    remaining -= moved;
                }
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(index, rest);
            }
        }
        return leftover;
    }
}
