package com.norbero.core.gui.events;

import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiManager;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * Passed to Clickable.onClick: how and on which slot the player clicked.
 */
public class GuiClickEvent extends GuiEvent {

    /**
     * Public and final, read directly by handlers.
     */
    public final ClickType clickType;
    /**
     * A raw slot of the GUI, from 0 to rows * 9 - 1.
     */
    public final int slot;

    public GuiClickEvent(GuiManager manager, Gui gui, Player player, ClickType clickType, int slot) {
        super(manager, gui, player);
        this.clickType = clickType;
        this.slot = slot;
    }

}
