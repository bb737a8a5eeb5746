// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.entity;

import org.bukkit.*;

public class Display extends Entity {
    public enum Billboard { FIXED, VERTICAL, HORIZONTAL, CENTER }

    private Billboard billboard = Billboard.FIXED;

    public Display(World world, Location location, EntityType type) { super(world, location, type); }

    public void setBillboard(Billboard billboard) { this.billboard = billboard; }
    public Billboard getBillboard() { return billboard; }
}
