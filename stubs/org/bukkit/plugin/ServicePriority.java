// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.plugin;

public enum ServicePriority { Lowest, Low, Normal, High, Highest }
