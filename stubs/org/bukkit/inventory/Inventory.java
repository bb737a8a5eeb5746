// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] slots;
    private final List<Player> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    // Slots 0..storageSize()-1 are used by addItem and firstEmpty.
    protected int storageSize() { return getSize(); }

    public int getSize() { return slots.length; }
    public String getTitle() { return title; }
    public InventoryHolder getHolder() { return holder; }
    /**
     * The size is fixed at 64; Bukkit's inventories default to 64 but can be changed with
     * setMaxStackSize.
     */
    public int getMaxStackSize() { return 64; }
    public List<Player> getViewers() { return viewers; }

    // The live stack, or null; a stack of AIR or amount <= 0 counts as empty and is cleared.
    public ItemStack getItem(int slot) {
        ItemStack it = slots[slot];
        if (it != null && (it.getType().isAir() || it.getAmount() <= 0)) slots[slot] = it = null;
        return it;
    }

    public void setItem(int slot, ItemStack item) { slots[slot] = item == null ? null : item.clone(); }

    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) out[i] = getItem(i);
        return out;
    }

    public void clear() { Arrays.fill(slots, null); }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            if (item.getType().isAir() || item.getAmount() <= 0) continue;
            int rest = item.getAmount();
            int max = Math.min(item.getMaxStackSize(), getMaxStackSize());
            // first top up similar stacks, then fill empty slots
            for (int pass = 0; pass < 2; pass++) {
                for (int s = 0; s < storageSize() && rest > 0; s++) {
                    ItemStack it = getItem(s);
                    if (pass == 1 && it == null) {
                        slots[s] = it = item.clone();
                        it.setAmount(0);
                    }
                    if (it == null || !it.isSimilar(item) || it.getAmount() >= max) continue;
                    int n = Math.min(rest, max - it.getAmount());
                    it.setAmount(it.getAmount() + n);
                    rest -= n;
                }
            }
            if (rest > 0) {
                ItemStack it = item.clone();
                it.setAmount(rest);
                left.put(i, it);
            }
        }
        return left;
    }

    /**
     * A null type here just matches nothing, whereas Bukkit rejects it with
     * IllegalArgumentException.
     */
    public boolean contains(Material type) {
        for (ItemStack it : getContents()) if (it != null && it.getType() == type) return true;
        return false;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) return false;
        int sum = 0;
        for (ItemStack it : getContents()) if (it != null && it.isSimilar(item)) sum += it.getAmount();
        return sum >= amount;
    }

    public int firstEmpty() {
        for (int s = 0; s < storageSize(); s++) if (getItem(s) == null) return s;
        return -1;
    }

    public void remove(Material type) {
        for (int s = 0; s < slots.length; s++) {
            ItemStack it = getItem(s);
            if (it != null && it.getType() == type) slots[s] = null;
        }
    }
}
