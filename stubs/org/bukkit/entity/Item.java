// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.inventory.ItemStack;

// A dropped item lying in the world.
public class Item extends Entity {
    private final ItemStack stack;

    public Item(World world, Location location, ItemStack stack) {
        super(world, location, EntityType.DROPPED_ITEM);
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack.clone(); }
}
