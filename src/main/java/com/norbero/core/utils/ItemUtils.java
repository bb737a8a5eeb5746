package com.norbero.core.utils;

import org.bukkit.inventory.ItemStack;

public class ItemUtils {

    /** The item's display name, or its material's name in words: GOLD_INGOT gives Gold Ingot. */
    public static String getItemName(ItemStack item) {
        // A set display name wins over the material name.
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            return item.getItemMeta().getDisplayName();
        }
        StringBuilder name = new StringBuilder();
        for (String word : item.getType().name().toLowerCase().split("_")) {
            if (name.length() > 0) {
                name.append(' ');
            }
            // Each word is capitalised: DIAMOND_SWORD gives Diamond Sword.
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

}
