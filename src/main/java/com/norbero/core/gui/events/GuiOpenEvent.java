package com.norbero.core.gui.events;

import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiManager;

import org.bukkit.entity.Player;

/**
 * Passed to Openable.onOpen. It holds only what GuiEvent holds, so the type alone marks it as an
 * open.
 */
public class GuiOpenEvent extends GuiEvent {

    /**
     * Called when a GUI's inventory opens
     *
     * @param manager The manager
     * @param gui     The GUI involved
     * @param player  The player involved
     */
    public GuiOpenEvent(GuiManager manager, Gui gui, Player player) {
        super(manager, gui, player);
    }

}
