// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, BARRIER, BLACK_STAINED_GLASS_PANE, CHEST, EMERALD_BLOCK, GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS,
    LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, REDSTONE_TORCH, STONE_BUTTON, TNT, TRAPPED_CHEST, WRITABLE_BOOK,
    DIAMOND, GOLD_INGOT, IRON_INGOT, EMERALD, COBBLESTONE, STONE, DIRT, OAK_LOG, ENDER_PEARL;

    public int getMaxStackSize() {
        switch (this) {
            case AIR: return 0;
            case WRITABLE_BOOK: return 1;
            case ENDER_PEARL: return 16;
            default: return 64;
        }
    }

    public boolean isAir() { return this == AIR; }

    public static Material matchMaterial(String name) {
        if (name == null) return null;
        String n = name.trim().toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) n = n.substring(10);
        // Hyphens become underscores here; Bukkit's matchMaterial deletes them with other non-word
        // characters.
        n = n.replace(' ', '_').replace('-', '_');
        try {
            return valueOf(n);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
