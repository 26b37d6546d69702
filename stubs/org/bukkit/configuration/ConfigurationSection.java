// Paper API stand-in, not part of the plug-in.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/** Values by dotted path; each dot steps into a nested section. */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            values.put(path, value);
        } else {
            ((ConfigurationSection) values.computeIfAbsent(path.substring(0, dot), key -> new ConfigurationSection()))
                    .set(path.substring(dot + 1), value);
        }
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        Object value = values.get(dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) return value;
        return value instanceof ConfigurationSection section ? section.get(path.substring(dot + 1)) : null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored; Bukkit adds nested paths such as a.b when it is true.
        return values.keySet();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** 0 when missing or not a number. */
    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    /** Null when missing or not an item. */
    public ItemStack getItemStack(String path) {
        // Any nested section is turned into an item here; Bukkit returns only values already
        // loaded as items, marked by the == key.
        return get(path) instanceof ConfigurationSection section ? ItemStack.deserialize(section.values) : null;
    }

    /** Sections and items as plain maps. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap()
                : value instanceof ItemStack item ? item.serialize() : value));
        return map;
    }

    /** Reads YAML's maps back, with string keys. */
    protected void load(Map<?, ?> map) {
        map.forEach((key, value) -> {
            ConfigurationSection section = new ConfigurationSection();
            if (value instanceof Map<?, ?> child) section.load(child);
            values.put(String.valueOf(key), value instanceof Map ? section : value);
        });
    }
}
