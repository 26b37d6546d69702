// Paper API stand-in, not part of the plug-in.
package org.bukkit.block;

public class BlockState {
    /** States here are live, not snapshots, so there is nothing to write back. */
    public void update() {
    }
}
