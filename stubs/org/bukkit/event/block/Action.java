// Paper API stand-in, not part of the plug-in.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
