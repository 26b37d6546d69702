// Paper API stand-in, not part of the plug-in.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(0, 0), WATER(0, 0), WOODEN_HOE(1, 59), DIAMOND(64, 0), EMERALD(64, 0), ENDER_PEARL(16, 0),
    DIAMOND_SWORD(1, 1561), CHEST(64, 0), BARREL(64, 0), OAK_SIGN(16, 0);

    private final int maxStackSize;
    private final short maxDurability;

    Material(int maxStackSize, int maxDurability) {
        this.maxStackSize = maxStackSize;
        this.maxDurability = (short) maxDurability;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public boolean isItem() {
        return maxStackSize > 0;
    }

    /** Case-insensitive; null when no material has the name. */
    public static Material matchMaterial(String name) {
        try {
            // Only upper-cases; Bukkit also strips a minecraft: prefix and turns spaces into
            // underscores.
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
