// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit;

import java.util.*;
import java.util.function.Consumer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private Consumer<String> sink = System.out::println;

    // Where player messages and log lines are printed (tests may set s -> {}).
    public void setSink(Consumer<String> sink) { this.sink = sink; }
    public Consumer<String> getSink() { return sink; }

    public World createWorld(String name) {
        World w = worlds.get(name);
        return w != null ? w : addWorld(new World(name));
    }

    public World addWorld(World world) {
        worlds.put(world.getName(), world);
        return world;
    }

    public World getWorld(String name) { return worlds.get(name); }

    public World getWorld(UUID uid) {
        for (World w : worlds.values()) if (w.getUID().equals(uid)) return w;
        return null;
    }


    // Returns the known player of that name (marked online), or a new online player with an offline-mode UUID.
    public Player addPlayer(String name) {
        for (Player p : players.values()) {
            if (p.getName().equalsIgnoreCase(name)) {
                p.setOnline(true);
                return p;
            }
        }
        // Offline-mode ids: the same name gets the same uuid across restarts.
        Player p = new Player(this, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)), name);
        players.put(p.getUniqueId(), p);
        return p;
    }

    /**
     * Matches whole names only, unlike Bukkit, which also falls back to a name prefix.
     */
    public Player getPlayer(String name) {
        for (Player p : players.values()) {
            if (p.isOnline() && p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player p = players.get(uuid);
        return p != null ? p : new Unknown(uuid);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return servicesManager; }

    private record Unknown(UUID uuid) implements OfflinePlayer {
        public UUID getUniqueId() { return uuid; }
        public String getName() { return null; }
        public boolean isOnline() { return false; }
    }
}
