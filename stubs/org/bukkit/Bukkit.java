// Paper API stand-in, not part of the plug-in.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    /** Online players only. */
    public static Player getPlayer(UUID id) {
        return server.players.values().stream()
                .filter(player -> player.isOnline() && player.getUniqueId().equals(id))
                .findFirst().orElse(null);
    }

    /**
     * Only the server's single world, named world, is ever found here.
     */
    public static World getWorld(String name) {
        return server.world.getName().equals(name) ? server.world : null;
    }
}
