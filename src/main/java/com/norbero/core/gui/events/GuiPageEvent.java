package com.norbero.core.gui.events;

import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiManager;

import org.bukkit.entity.Player;

/**
 * Passed to Pageable.onPageChange: the page left and the page shown now.
 */
public class GuiPageEvent extends GuiEvent {

    /**
     * The page before the change; a GUI starts on page 1. It may equal page.
     */
    public final int lastPage;
    public final int page;

    public GuiPageEvent(GuiManager manager, Gui gui, Player player, int lastPage, int page) {
        super(manager, gui, player);
        this.lastPage = lastPage;
        this.page = page;
    }

}
