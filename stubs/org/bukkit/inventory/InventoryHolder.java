// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
