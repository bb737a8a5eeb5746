// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
