// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.entity;

/**
 * Only four of Bukkit's many entity types.
 */
public enum EntityType { ARMOR_STAND, ITEM_DISPLAY, DROPPED_ITEM, PLAYER }
