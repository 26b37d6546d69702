// Paper API stand-in, not part of the plug-in.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private final int damage;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /**
     * Always a Damageable holding only the damage, even for AIR, where Paper gives null.
     */
    public ItemMeta getItemMeta() {
        return (Damageable) () -> damage;
    }

    /** Same type and damage; the amount is ignored. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && damage == other.damage;
    }

    /** The item's name in brackets, e.g. [Diamond Sword]. */
    public Component displayName() {
        // Plain text built from the material's enum name, where Paper's uses the translated item
        // name.
        return Component.text(Arrays.stream(type.name().split("_"))
                .map(word -> word.charAt(0) + word.substring(1).toLowerCase())
                .collect(Collectors.joining(" ", "[", "]")));
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(type, amount, (short) damage);
    }

    public Map<String, Object> serialize() {
        return new TreeMap<>(Map.of("type", type.name(), "amount", amount, "damage", damage));
    }

    /** Null when the type is no known material. */
    public static ItemStack deserialize(Map<String, Object> map) {
        Material type = Material.matchMaterial(String.valueOf(map.get("type")));
        return type == null ? null : new ItemStack(type, ((Number) map.getOrDefault("amount", 1)).intValue(),
                ((Number) map.getOrDefault("damage", 0)).shortValue());
    }
}
