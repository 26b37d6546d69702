/*
 * Stores the plugin's sign shops in shops.yml inside the plugin data folder and rebuilds them from
 * it. loadShops reads each entry under "shops", resolves the sign and container worlds, and puts a
 * ShopData into the caller's map keyed by the sign block. Entries whose world is absent are held
 * in unloadedShops. saveShops writes the map as numbered entries and then appends those held
 * entries, so the held shops are kept only if loadShops ran before the save.
 */
package io.github.teldadex.signShopPaper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class SignShopSaveManager {
    private final SignShopPlugin plugin;
    private final File dataFile;
    /**
     * Raw sections of shops whose sign or container world was not found at load, keyed by their
     * key in the loaded file; only loadShops adds to it, and each save writes these sections out
     * again.
     */
    private final FileConfiguration unloadedShops = new YamlConfiguration();

    public SignShopSaveManager(SignShopPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "shops.yml");

        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
    }

    public void saveShops(Map<Block, SignShopPlugin.ShopData> shops) {
        // Each save starts from an empty config, so the file holds exactly the map's current
        // shops and those kept from worlds that were not loaded.
        FileConfiguration config = new YamlConfiguration();
        // Entries are numbered from zero in map iteration order rather than keeping earlier keys,
        // so three live shops become shops.0 to shops.2 on every save.
        int index = 0;

        for (Map.Entry<Block, SignShopPlugin.ShopData> entry : shops.entrySet()) {
            Block signBlock = entry.getKey();
            SignShopPlugin.ShopData shop = entry.getValue();
            String path = "shops." + index;

            // Sign location
            config.set(path + ".sign.world", signBlock.getWorld().getName());
            config.set(path + ".sign.x", signBlock.getX());
            config.set(path + ".sign.y", signBlock.getY());
            config.set(path + ".sign.z", signBlock.getZ());

            // Shop data
            config.set(path + ".sellAmount", shop.sellAmount);
            // Item stacks are stored as serialized objects, which getItemStack reads back in
            // loadShops.
            config.set(path + ".sellItemStack", shop.sellItemStack);
            config.set(path + ".priceAmount", shop.priceAmount);
            config.set(path + ".priceItemStack", shop.priceItemStack);

            // Container location
            config.set(path + ".container.world", shop.containerPos.getWorld().getName());
            config.set(path + ".container.x", shop.containerPos.getBlockX());
            config.set(path + ".container.y", shop.containerPos.getBlockY());
            config.set(path + ".container.z", shop.containerPos.getBlockZ());

            config.set(path + ".owner", shop.ownerUuid.toString());

            index++;
        }
        // Held entries are renumbered after the live shops, so with three live shops two held ones
        // become shops.3 and shops.4.
        for (String key : unloadedShops.getKeys(false)) {
            config.set("shops." + index++, unloadedShops.get(key));
        }

        try {
            config.save(dataFile);
            // The logged count covers only the map, not the held entries also written.
            plugin.getLogger().info("Saved " + shops.size() + " shops");
        } catch (IOException e) {
            // The error is logged and not rethrown, so callers cannot tell that the save failed.
            plugin.getLogger().severe("Failed to save shops: " + e.getMessage());
        }
    }

    public void loadShops(Map<Block, SignShopPlugin.ShopData> shops) {
        if (!dataFile.exists()) {
            plugin.getLogger().info("No existing shop data found");
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile);

        // A file without a "shops" section returns quietly and leaves the map unchanged.
        if (!config.contains("shops")) {
            return;
        }

        int loaded = 0;
        for (String key : config.getConfigurationSection("shops").getKeys(false)) {
            String path = "shops." + key;

            try {
                // Load sign location
                World signWorld = Bukkit.getWorld(config.getString(path + ".sign.world"));
                // Shops in worlds that are not loaded now are skipped without a warning and are
                // not counted. They are kept as they are for the next save.
                if (signWorld == null) {
                    unloadedShops.set(key, config.getConfigurationSection(path));
                    continue;
                }

                int signX = config.getInt(path + ".sign.x");
                int signY = config.getInt(path + ".sign.y");
                int signZ = config.getInt(path + ".sign.z");
                Block signBlock = signWorld.getBlockAt(signX, signY, signZ);

                // Load container location
                World containerWorld = Bukkit.getWorld(config.getString(path + ".container.world"));
                if (containerWorld == null) {
                    // If the sign world exists but the container world does not, the whole entry
                    // is held the same way.
                    unloadedShops.set(key, config.getConfigurationSection(path));
                    continue;
                }

                int containerX = config.getInt(path + ".container.x");
                int containerY = config.getInt(path + ".container.y");
                int containerZ = config.getInt(path + ".container.z");
                // Built from whole block coordinates, matching the getBlockX values written by
                // saveShops.
                Location containerLoc = new Location(containerWorld, containerX, containerY, containerZ);

                // Load shop data
                int sellAmount = config.getInt(path + ".sellAmount");
                ItemStack sellItemStack = config.getItemStack(path + ".sellItemStack");

                int priceAmount = config.getInt(path + ".priceAmount");
                ItemStack priceItemStack = config.getItemStack(path + ".priceItemStack");

                // A missing owner gives null here, and UUID.fromString then throws, which the
                // catch below logs.
                UUID owner = UUID.fromString(config.getString(path + ".owner"));

                // Entries with unreadable item stacks are dropped and not held, so the next save
                // leaves them out of the file.
                if (sellItemStack != null && priceItemStack != null) {
                    SignShopPlugin.ShopData shop = new SignShopPlugin.ShopData(
                            sellAmount, sellItemStack, priceAmount, priceItemStack, containerLoc, owner);
                    // A second entry for the same sign block replaces the first.
                    shops.put(signBlock, shop);
                    loaded++;
                } else {
                    plugin.getLogger().warning("Failed to load shop " + key + ": Invalid ItemStack data");
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Failed to load shop " + key + ": " + e.getMessage());
            }
        }

        plugin.getLogger().info("Loaded " + loaded + " shops");
    }
}
