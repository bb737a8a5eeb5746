/*
 * Callback a GUI implements to receive click events.
 */
package com.norbero.core.gui.methods;

import com.norbero.core.gui.events.GuiClickEvent;

public interface Clickable {

    void onClick(GuiClickEvent event);

}
