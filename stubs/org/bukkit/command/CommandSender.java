// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
}
