// Paper API stand-in, not part of the plug-in.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
