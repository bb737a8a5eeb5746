/*
 * Adapts the economy that Vault registers with the server's services manager to the Economy type
 * that EconomyManager drives. The provider is looked up once, at construction, and isEnabled
 * reports whether one was found. Balance checks, withdrawals and deposits pass straight to it, and
 * a transaction counts as done only when Vault reports success.
 */
package com.norbero.core.economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * The server's economy as Vault registers it with the services manager.
 */
public class VaultEconomy extends Economy {

    private final net.milkbowl.vault.economy.Economy vault;

    public VaultEconomy() {
        RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> provider =
                Bukkit.getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        // Stays null when no Vault economy is registered at the moment this runs, so the instance
        // is then disabled.
        this.vault = provider == null ? null : provider.getProvider();
    }

    @Override
    public boolean isEnabled() {
        return vault != null;
    }

    @Override
    public String getName() {
        return "Vault";
    }

    @Override
    public double getBalance(OfflinePlayer offlinePlayer) {
        return vault.getBalance(offlinePlayer);
    }

    @Override
    public boolean hasBalance(OfflinePlayer offlinePlayer, double amount) {
        return vault.has(offlinePlayer, amount);
    }

    @Override
    public boolean withdrawBalance(OfflinePlayer offlinePlayer, double amount) {
        return vault.withdrawPlayer(offlinePlayer, amount).transactionSuccess();
    }

    @Override
    public boolean deposit(OfflinePlayer offlinePlayer, double amount) {
        return vault.depositPlayer(offlinePlayer, amount).transactionSuccess();
    }

}
