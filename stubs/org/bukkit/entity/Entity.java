// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.entity;

import org.bukkit.*;

public class Entity {
    private final World world;
    private final Location location;
    private final EntityType type;
    private boolean valid = true;
    private String customName;
    private boolean customNameVisible;

    public Entity(World world, Location location, EntityType type) {
        this.world = world;
        this.location = location.clone();
        this.type = type;
    }

    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return world; }
    /**
     * Only clears the valid flag; Bukkit also despawns the entity.
     */
    public void remove() { valid = false; }
    public boolean isValid() { return valid; }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
}
