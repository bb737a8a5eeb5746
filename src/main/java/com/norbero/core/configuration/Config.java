package com.norbero.core.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder. A missing file is first copied from the one bundled in
 * the jar, when there is one; otherwise it starts empty.
 */
public class Config {

    private final JavaPlugin plugin;
    private final String name;
    private final File file;
    private FileConfiguration config;

    public Config(JavaPlugin plugin, String name) {
        this.plugin = plugin;
        this.name = name;
        // The path is fixed here; load and save always use this file.
        this.file = new File(plugin.getDataFolder(), name);
        load();
    }

    public void load() {
        // A bundled file is copied only when no file exists yet, so edits on disk are never
        // overwritten.
        try (InputStream bundled = plugin.getResource(name)) {
            if (bundled != null && !file.exists()) {
                plugin.saveResource(name, false);
            }
        } catch (IOException ignored) {
        }
        // Each load makes a new object, so references taken earlier through getConfig keep the old
        // contents.
        config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            // Failure is logged, not thrown, so callers go on with unsaved changes in memory.
            plugin.getLogger().severe("Could not save " + name + ": " + e.getMessage());
        }
    }

}
