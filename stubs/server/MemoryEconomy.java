// Console host that stands in for the server: an in-memory Vault economy.
package server;

import java.util.*;
import net.milkbowl.vault.economy.*;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.OfflinePlayer;

/**
 * Keeps balances only in a map by player UUID, starting at zero, so nothing persists between runs
 * as it would with a real economy plugin behind Vault.
 */
public class MemoryEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public boolean isEnabled() { return true; }
    public String getName() { return "MemoryEconomy"; }
    public double getBalance(OfflinePlayer p) { return balances.getOrDefault(p.getUniqueId(), 0.0); }
    public void setBalance(OfflinePlayer p, double amount) { balances.put(p.getUniqueId(), amount); }
    public boolean has(OfflinePlayer p, double amount) { return getBalance(p) >= amount; }

    public EconomyResponse withdrawPlayer(OfflinePlayer p, double amount) {
        double bal = getBalance(p);
        if (amount < 0) return new EconomyResponse(0, bal, ResponseType.FAILURE, "Cannot withdraw negative funds");
        if (bal < amount) return new EconomyResponse(0, bal, ResponseType.FAILURE, "Insufficient funds");
        setBalance(p, bal - amount);
        return new EconomyResponse(amount, bal - amount, ResponseType.SUCCESS, null);
    }

    public EconomyResponse depositPlayer(OfflinePlayer p, double amount) {
        double bal = getBalance(p);
        if (amount < 0) return new EconomyResponse(0, bal, ResponseType.FAILURE, "Cannot deposit negative funds");
        setBalance(p, bal + amount);
        return new EconomyResponse(amount, bal + amount, ResponseType.SUCCESS, null);
    }
}
