// Paper API stand-in, not part of the plug-in.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** A chest or barrel. */
public class Container extends BlockState implements InventoryHolder {
    private final Inventory inventory = new Inventory(27);

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
