package com.norbero.core.compatibility;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A material of the server, by name. The constants are the ones the plugins use; getMaterial(String)
 * reaches every other one, and toString gives back the name it reads.
 */
public final class CompatibleMaterial {

    /**
     * Material constants compare by identity, so a constant equals any instance
     * getMaterial(String) makes for the same material.
     */
    public static final CompatibleMaterial BARRIER = new CompatibleMaterial(Material.BARRIER);
    public static final CompatibleMaterial BLACK_STAINED_GLASS_PANE = new CompatibleMaterial(Material.BLACK_STAINED_GLASS_PANE);
    public static final CompatibleMaterial CHEST = new CompatibleMaterial(Material.CHEST);
    public static final CompatibleMaterial EMERALD_BLOCK = new CompatibleMaterial(Material.EMERALD_BLOCK);
    public static final CompatibleMaterial GRAY_STAINED_GLASS_PANE = new CompatibleMaterial(Material.GRAY_STAINED_GLASS_PANE);
    public static final CompatibleMaterial LIME_STAINED_GLASS = new CompatibleMaterial(Material.LIME_STAINED_GLASS);
    public static final CompatibleMaterial LIME_STAINED_GLASS_PANE = new CompatibleMaterial(Material.LIME_STAINED_GLASS_PANE);
    public static final CompatibleMaterial RED_STAINED_GLASS_PANE = new CompatibleMaterial(Material.RED_STAINED_GLASS_PANE);
    public static final CompatibleMaterial REDSTONE_TORCH = new CompatibleMaterial(Material.REDSTONE_TORCH);
    public static final CompatibleMaterial STONE_BUTTON = new CompatibleMaterial(Material.STONE_BUTTON);
    public static final CompatibleMaterial TNT = new CompatibleMaterial(Material.TNT);
    public static final CompatibleMaterial TRAPPED_CHEST = new CompatibleMaterial(Material.TRAPPED_CHEST);
    public static final CompatibleMaterial WRITABLE_BOOK = new CompatibleMaterial(Material.WRITABLE_BOOK);

    private final Material material;

    private CompatibleMaterial(Material material) {
        this.material = material;
    }

    /**
     * Any material of the server by its name, ignoring case; null when the server has none by that
     * name.
     */
    public static CompatibleMaterial getMaterial(String name) {
        // Reads back what toString gives: "CHEST" or "chest" both give CHEST.
        Material material = Material.matchMaterial(name);
        // A new wrapper each call; equals and hashCode still match it to the constant.
        return material == null ? null : new CompatibleMaterial(material);
    }

    public Material getMaterial() {
        return material;
    }

    /**
     * The same material as getMaterial().
     */
    public Material getBlockMaterial() {
        return material;
    }

    /** A new stack of one each call, so callers may change it. */
    public ItemStack getItem() {
        return new ItemStack(material);
    }

    @Override
    public boolean equals(Object other) {
        // Material values are enum constants, so == is the right comparison; hashCode agrees with
        // it.
        return other instanceof CompatibleMaterial && ((CompatibleMaterial) other).material == material;
    }

    @Override
    public int hashCode() {
        return material.hashCode();
    }

    @Override
    public String toString() {
        // The enum name, which getMaterial(String) accepts again.
        return material.name();
    }

}
