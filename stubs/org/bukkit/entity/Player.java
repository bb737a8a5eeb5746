// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;

// Not an Entity here: a player is only a command sender with an inventory and a position.
public class Player implements OfflinePlayer, CommandSender, InventoryHolder {
    private final Server server;
    private final UUID uuid;
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean online = true;
    private Location location;
    private Inventory open;

    public Player(Server server, UUID uuid, String name) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }

    public void sendMessage(String message) {
        messages.add(message);
        server.getSink().accept("[" + name + "] " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() { return messages; }
    public PlayerInventory getInventory() { return inventory; }
    public Location getLocation() { return location == null ? null : location.clone(); }
    public void setLocation(Location location) { this.location = location == null ? null : location.clone(); }

    /**
     * Bukkit also fires an open event and returns a view; here no open event fires and nothing is
     * returned.
     */
    public void openInventory(Inventory inv) {
        if (open != null) closeInventory();
        inv.getViewers().add(this);
        open = inv;
    }

    // The open top inventory (stands in for InventoryView), or null.
    public Inventory getOpenInventory() { return open; }

    public void closeInventory() {
        if (open == null) return;
        Inventory inv = open;
        inv.getViewers().remove(this);
        open = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this, inv));
    }

    /**
     * The body is empty, whereas Bukkit resends the inventory to the client.
     */
    public void updateInventory() {}
}
