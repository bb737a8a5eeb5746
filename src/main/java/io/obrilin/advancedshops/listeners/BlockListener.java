/*
 * Bukkit listener that stores the plugin instance and declares no event handler methods.
 */
package io.obrilin.advancedshops.listeners;

import io.obrilin.advancedshops.AdvancedShops;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {

    private AdvancedShops instance;

    public BlockListener(AdvancedShops instance) {
        this.instance = instance;
    }



}
