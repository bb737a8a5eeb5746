// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private Material type;
    private int amount;
    private ItemMeta meta; // null when empty

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    /**
     * This gives a fresh meta even for AIR, where Bukkit gives null.
     */
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }

    /**
     * This always returns true, whereas Bukkit returns false when the meta cannot apply to the
     * item's type.
     */
    public boolean setItemMeta(ItemMeta m) {
        meta = m == null || m.equals(new ItemMeta()) ? null : m.clone();
        return true;
    }

    public boolean hasItemMeta() { return meta != null; }

    public boolean isSimilar(ItemStack o) {
        return o != null && (o == this || type == o.type && Objects.equals(meta, o.meta));
    }

    @Override
    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.meta = meta == null ? null : meta.clone();
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack s && isSimilar(s) && amount == s.amount; }

    @Override
    public int hashCode() { return Objects.hash(type, amount, meta); }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}"; }
}
