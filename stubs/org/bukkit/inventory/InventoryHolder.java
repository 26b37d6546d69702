// Paper API stand-in, not part of the plug-in.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
