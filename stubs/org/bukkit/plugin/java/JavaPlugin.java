// Paper API stand-in, not part of the plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    // Prints to the server's output.
    private final Logger logger = new Logger(null, null) {
        @Override
        public void log(LogRecord record) {
            server.out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
        }
    };

    /** Called by the server before onEnable. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        // Returns whatever the server gives for the name, with no check that this plugin owns it,
        // unlike Paper, which gives null for another plugin's command.
        return server.getCommand(name);
    }
}
