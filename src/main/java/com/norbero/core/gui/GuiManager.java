package com.norbero.core.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.Plugin;

/**
 * Shows GUIs to players and routes their inventory's clicks and closing to them. While a GUI is
 * open every click on it is cancelled, so nothing is taken out of a menu or put into it.
 */
public class GuiManager implements Listener {

    /**
     * One GUI per player, by UUID; an entry is removed only when that GUI's own inventory closes.
     */
    private final Map<UUID, Gui> openGuis = new HashMap<>();

    public GuiManager(Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void showGUI(Player player, Gui gui) {
        // Opening closes what the player had open, which removes it from openGuis first.
        player.openInventory(gui.createInventory(this));
        openGuis.put(player.getUniqueId(), gui);
        gui.onOpen(player);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Player player = event.getWhoClicked();
        Gui gui = openGuis.get(player.getUniqueId());
        // The inventory check skips clicks in any other inventory the player has open.
        if (gui == null || event.getInventory() != gui.inventory) {
            return;
        }
        // Cancelled first, so a click the GUI does not handle moves nothing.
        event.setCancelled(true);
        if (event.getClickedInventory() == null) {
            // Outside the window: a held item is dropped only when the GUI allows it.
            if (event.getCursor() != null && !event.getCursor().getType().isAir()) {
                event.setCancelled(!gui.onDrop(player, event.getCursor()));
            }
        } else if (event.getClickedInventory() == gui.inventory) {
            // The raw slot equals the GUI slot here, since the GUI is the top inventory.
            gui.onClick(player, event.getClick(), event.getRawSlot());
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        Player player = event.getPlayer();
        Gui gui = openGuis.get(player.getUniqueId());
        // The inventory check keeps a close of some other inventory from dropping this GUI's
        // entry.
        if (gui != null && event.getInventory() == gui.inventory) {
            openGuis.remove(player.getUniqueId());
            gui.onClose(this, player);
        }
    }

}
