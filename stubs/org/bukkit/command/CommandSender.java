// Paper API stand-in, not part of the plug-in.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;

public interface CommandSender {
    String getName();

    /** Printed to the server's output as "[NAME] plain text". */
    default void sendMessage(Component message) {
        Bukkit.getServer().out.println("[" + getName() + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
