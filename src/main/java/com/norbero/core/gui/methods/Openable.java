package com.norbero.core.gui.methods;

import com.norbero.core.gui.events.GuiOpenEvent;

/**
 * Open-side counterpart of Closable for GUIs that implement it.
 */
public interface Openable {
	/**
	 * Called when the GUI is opened
	 *
	 * @param event The event involved
	 */
	void onOpen(GuiOpenEvent event);
}
