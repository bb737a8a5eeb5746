/*
 * Callback a GUI implements to react when it is closed.
 */
package com.norbero.core.gui.methods;

import com.norbero.core.gui.events.GuiCloseEvent;

public interface Closable {

    void onClose(GuiCloseEvent event);

}
