// Paper API stand-in, not part of the plug-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockState state = new BlockState();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        // Only chests and barrels get an inventory here; Bukkit gives one to every container
        // block.
        boolean container = type == Material.CHEST || type == Material.BARREL;
        state = type.name().endsWith("_SIGN") ? new Sign() : container ? new Container() : new BlockState();
    }

    public BlockState getState() {
        return state;
    }
}
