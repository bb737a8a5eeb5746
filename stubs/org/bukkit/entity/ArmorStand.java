// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends Entity {
    private boolean visible = true, gravity = true;
    private ItemStack helmet;

    public ArmorStand(World world, Location location) { super(world, location, EntityType.ARMOR_STAND); }

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public boolean hasGravity() { return gravity; }
    public void setHelmet(ItemStack item) { helmet = item == null ? null : item.clone(); }
    public ItemStack getHelmet() { return helmet == null ? new ItemStack(Material.AIR) : helmet.clone(); }
}
