// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.inventory.meta;

import java.util.*;

/**
 * Only name and lore; Bukkit meta also holds enchantments, flags and more.
 */
public class ItemMeta {
    private String displayName;
    private List<String> lore;

    public String getDisplayName() { return displayName == null ? "" : displayName; }
    public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }
    public boolean hasDisplayName() { return displayName != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }
    public boolean hasLore() { return lore != null; }

    @Override
    public ItemMeta clone() {
        ItemMeta m = new ItemMeta();
        m.displayName = displayName;
        m.setLore(lore);
        return m;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore); }

    @Override
    public String toString() { return "ItemMeta{name=" + displayName + ", lore=" + lore + "}"; }
}
