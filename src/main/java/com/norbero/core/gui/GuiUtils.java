package com.norbero.core.gui;

import com.norbero.core.compatibility.CompatibleMaterial;

import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiUtils {

    /** A copy with a blank name, to fill slots with. */
    public static ItemStack getBorderItem(ItemStack item) {
        // The name is a single space, so hovering shows no visible name.
        return createButtonItem(item, " ", null);
    }

    public static ItemStack createButtonItem(CompatibleMaterial material, String title, List<String> lore) {
        return createButtonItem(material.getItem(), title, lore);
    }

    /** A copy of the item with that display name and lore. */
    public static ItemStack createButtonItem(ItemStack item, String title, List<String> lore) {
        // Cloned, so the given stack is never changed. A null lore clears any lore.
        ItemStack button = item.clone();
        ItemMeta meta = button.getItemMeta();
        meta.setDisplayName(title);
        meta.setLore(lore);
        button.setItemMeta(meta);
        return button;
    }

}
