package com.norbero.core.economy;

import org.bukkit.OfflinePlayer;

/**
 * Moves money through the economy in use. With none hooked, no one has a balance and nothing moves.
 */
public class EconomyManager {

    /**
     * One economy for the whole server process, shared by every caller; null means none.
     */
    private static Economy economy;

    /**
     * Uses the given economy when it is enabled, and none otherwise; returns whether one is in use.
     */
    public static boolean setEconomy(Economy economy) {
        // A later call replaces the current economy, and a disabled one clears it.
        EconomyManager.economy = economy.isEnabled() ? economy : null;
        return EconomyManager.economy != null;
    }

    public static boolean hasBalance(OfflinePlayer player, double amount) {
        // With no economy, every check and transfer answers false.
        return economy != null && economy.hasBalance(player, amount);
    }

    public static boolean withdrawBalance(OfflinePlayer player, double amount) {
        return economy != null && economy.withdrawBalance(player, amount);
    }

    public static boolean deposit(OfflinePlayer player, double amount) {
        return economy != null && economy.deposit(player, amount);
    }

}
