/*
 * Event for a player closing a GUI, carrying only the manager, GUI and player it passes to
 * GuiEvent.
 */
package com.norbero.core.gui.events;

import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiManager;

import org.bukkit.entity.Player;

public class GuiCloseEvent extends GuiEvent {

    public GuiCloseEvent(GuiManager manager, Gui gui, Player player) {
        super(manager, gui, player);
    }

}
