// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.event;

public interface Listener {}
