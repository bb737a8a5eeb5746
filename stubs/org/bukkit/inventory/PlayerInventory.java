// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

// 41 slots: storage 0-35 (hotbar 0-8), armour 36-39, off-hand 40.
public class PlayerInventory extends Inventory {
    public PlayerInventory(Player player) { super(player, 41, "Inventory"); }

    @Override
    protected int storageSize() { return 36; }

    @Override
    public Player getHolder() { return (Player) super.getHolder(); }
}
