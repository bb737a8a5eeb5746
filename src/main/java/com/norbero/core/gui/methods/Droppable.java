package com.norbero.core.gui.methods;

import com.norbero.core.gui.events.GuiDropItemEvent;

/** allows items to be dropped out of the gui **/
public interface Droppable {

    /**
     * Unlike the other GUI callbacks, this one returns a boolean verdict on the drop.
     */
    public boolean onDrop(GuiDropItemEvent event);

}
