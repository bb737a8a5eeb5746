package com.norbero.core.gui.events;

import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiManager;

import org.bukkit.entity.Player;

/**
 * Base of the GUI events: the manager that shows the GUI, the GUI and the player involved.
 */
public class GuiEvent {

    /**
     * All fields are public and final, set once per event, and read directly by the handlers.
     */
    public final GuiManager manager;
    public final Gui gui;
    public final Player player;

    public GuiEvent(GuiManager manager, Gui gui, Player player) {
        this.manager = manager;
        this.gui = gui;
        this.player = player;
    }

}
