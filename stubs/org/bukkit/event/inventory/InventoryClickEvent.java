// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event implements Cancellable {
    private final Player who;
    private final Inventory top;
    private final int rawSlot;
    private final ClickType click;
    private ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(Player who, Inventory top, int rawSlot, ClickType click) {
        this.who = who;
        this.top = top;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public Player getWhoClicked() { return who; }
    public Inventory getInventory() { return top; }

    // Raw slots past the top inventory map straight onto the player's inventory slots.
    public Inventory getClickedInventory() {
        if (rawSlot < 0) return null;
        return rawSlot < top.getSize() ? top : who.getInventory();
    }

    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }

    public ItemStack getCursor() { return cursor; }
    public void setCursor(ItemStack stack) { cursor = stack; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
