package com.norbero.core.gui.methods;

import com.norbero.core.gui.events.GuiPageEvent;

/**
 * Implemented by GUIs that want to be told when the page changes.
 */
public interface Pageable {
	/**
	 * Called when the page changes
	 *
	 * @param event event with page number
	 */
	void onPageChange(GuiPageEvent event);
}
