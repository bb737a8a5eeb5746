// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions d = new DumperOptions();
        d.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        d.setIndent(2);
        d.setWidth(4096);
        d.setAllowUnicode(true);
        LoaderOptions l = new LoaderOptions();
        return new Yaml(new SafeConstructor(l), new Representer(d), d, l);
    }

    public String saveToString() {
        String s = yaml().dump(toPlain(this));
        return s.equals("{}\n") ? "" : s;
    }

    public void loadFromString(String contents) {
        Object data;
        try {
            data = yaml().load(contents);
        } catch (YAMLException e) {
            // Bukkit throws its checked InvalidConfigurationException here instead.
            throw new IllegalArgumentException("Invalid YAML: " + e.getMessage(), e);
        }
        map.clear();
        if (data == null) return;
        if (!(data instanceof Map<?, ?> m)) throw new IllegalArgumentException("Top level is not a map");
        m.forEach((k, v) -> set(String.valueOf(k), v));
    }

    // A missing or unreadable file gives an empty configuration (the error is printed).
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(file);
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return c;
    }
}
