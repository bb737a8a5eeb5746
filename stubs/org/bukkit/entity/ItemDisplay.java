// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.inventory.ItemStack;

public class ItemDisplay extends Display {
    public enum ItemDisplayTransform {
        NONE, THIRDPERSON_LEFTHAND, THIRDPERSON_RIGHTHAND, FIRSTPERSON_LEFTHAND, FIRSTPERSON_RIGHTHAND, HEAD, GUI, GROUND, FIXED
    }

    private ItemStack item;
    private ItemDisplayTransform transform = ItemDisplayTransform.FIXED;

    public ItemDisplay(World world, Location location) { super(world, location, EntityType.ITEM_DISPLAY); }

    public void setItemStack(ItemStack item) { this.item = item == null ? null : item.clone(); }
    public ItemStack getItemStack() { return item == null ? null : item.clone(); }
    public void setItemDisplayTransform(ItemDisplayTransform t) { transform = t; }
    public ItemDisplayTransform getItemDisplayTransform() { return transform; }
}
