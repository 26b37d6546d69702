// Paper API stand-in, not part of the plug-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Map<?, ?> map = new Yaml().load(Files.readString(file.toPath()));
            if (map != null) config.load(map);
        } catch (IOException e) {
            // Bukkit logs a read failure and returns an empty configuration instead.
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
