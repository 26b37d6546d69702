// Paper API stand-in, not part of the plug-in.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean online;

    public Player(String name, Location location) {
        this.name = name;
        // As an offline-mode server derives it from the name.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Prints the sound instead of playing it; location, volume and pitch are ignored.
        Bukkit.getServer().out.println("[" + name + "] sound " + sound);
    }
}
