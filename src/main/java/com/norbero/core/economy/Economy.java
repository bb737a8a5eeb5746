/*
 * Abstract economy hook that reads, checks, withdraws and deposits an offline player's balance,
 * with withdraw and deposit reporting success as a boolean.
 */
package com.norbero.core.economy;

import org.bukkit.OfflinePlayer;

public abstract class Economy implements Hook {

    public abstract double getBalance(OfflinePlayer offlinePlayer);
    public abstract boolean hasBalance(OfflinePlayer offlinePlayer, double amount);
    public abstract boolean withdrawBalance(OfflinePlayer offlinePlayer, double amount);
    public abstract boolean deposit(OfflinePlayer offlinePlayer, double amount);

}
