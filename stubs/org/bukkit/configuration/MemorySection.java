// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.configuration;

import java.util.*;

// Values: nested MemorySections, lists, strings, numbers, booleans. Paths use '.' as separator.
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final String path;
    private final String name;

    public MemorySection() { this("", ""); }

    private MemorySection(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getName() { return name; }
    public String getCurrentPath() { return path; }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof MemorySection s) {
                for (String k : s.getKeys(true)) keys.add(e.getKey() + "." + k);
            }
        }
        return keys;
    }

    // The section holding the last key of path (created when create is true), or null.
    private MemorySection parentOf(String path, boolean create) {
        MemorySection s = this;
        int dot;
        while ((dot = path.indexOf('.')) >= 0) {
            String key = path.substring(0, dot);
            Object v = s.map.get(key);
            if (!(v instanceof MemorySection)) {
                if (!create) return null;
                v = new MemorySection(s.child(key), key);
                s.map.put(key, v);
            }
            s = (MemorySection) v;
            path = path.substring(dot + 1);
        }
        return s;
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }
    private String child(String key) { return path.isEmpty() ? key : path + "." + key; }

    public boolean contains(String path) { return get(path) != null; }
    /**
     * No defaults are kept, so a missing path gives null; Bukkit's get(path) falls back to the
     * root's defaults.
     */
    public Object get(String path) { return get(path, null); }

    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        MemorySection s = parentOf(path, false);
        Object v = s == null ? null : s.map.get(last(path));
        return v == null ? def : v;
    }

    /**
     * A Map or section value is copied into a new section, so getConfigurationSection finds it at
     * once; Bukkit's set stores the object as given.
     */
    public void set(String path, Object value) {
        MemorySection s = parentOf(path, value != null);
        if (s == null) return;
        String key = last(path);
        if (value == null) s.map.remove(key);
        else if (value instanceof ConfigurationSection || value instanceof Map) fill(s.createSection(key), value);
        else s.map.put(key, value);
    }

    private static void fill(ConfigurationSection target, Object src) {
        if (src instanceof MemorySection m) src = m.map;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) src).entrySet()) target.set(String.valueOf(e.getKey()), e.getValue());
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof ConfigurationSection ? def : v.toString();
    }

    public int getInt(String path) {
        Object v = get(path);
        if (v instanceof Number n) return n.intValue();
        try {
            // Numeric text is parsed here, so "7.9" gives 7; Bukkit's getInt gives 0 for any value
            // that isn't a number.
            return v instanceof String s ? (int) Double.parseDouble(s.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        // Any non-null element becomes text here; Bukkit's getStringList keeps only strings and
        // primitive wrappers.
        if (get(path) instanceof List<?> list) for (Object o : list) if (o != null) out.add(o.toString());
        return out;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    public ConfigurationSection createSection(String path) {
        MemorySection s = parentOf(path, true);
        String key = last(path);
        MemorySection sec = new MemorySection(s.child(key), key);
        s.map.put(key, sec);
        return sec;
    }

    // Plain nested maps and lists, as written to YAML.
    protected static Object toPlain(Object v) {
        if (v instanceof MemorySection s) {
            Map<String, Object> m = new LinkedHashMap<>();
            s.map.forEach((k, o) -> m.put(k, toPlain(o)));
            return m;
        }
        if (v instanceof Map<?, ?> src) {
            Map<String, Object> m = new LinkedHashMap<>();
            src.forEach((k, o) -> m.put(String.valueOf(k), toPlain(o)));
            return m;
        }
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(toPlain(o));
            return out;
        }
        if (v instanceof Enum<?> e) return e.name();
        // anything else YAML can't read back safely (UUID, ...) is written as its text
        return v == null || v instanceof String || v instanceof Number || v instanceof Boolean ? v : v.toString();
    }
}
