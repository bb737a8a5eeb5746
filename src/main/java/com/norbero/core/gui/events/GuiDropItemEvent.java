package com.norbero.core.gui.events;

import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiManager;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Passed to Droppable.onDrop: the item the player drops out of the GUI's window.
 */
public class GuiDropItemEvent extends GuiEvent {

    /**
     * The stack on the player's cursor. When onDrop returns true, the drop goes ahead.
     */
    public final ItemStack item;

    public GuiDropItemEvent(GuiManager manager, Gui gui, Player player, ItemStack item) {
        super(manager, gui, player);
        this.item = item;
    }

}
