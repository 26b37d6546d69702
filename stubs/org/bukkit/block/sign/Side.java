// Paper API stand-in, not part of the plug-in.
package org.bukkit.block.sign;

public enum Side {
    FRONT, BACK
}
