// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.block.data;

import org.bukkit.Material;

// A snapshot of the block's state when getBlockData() was called.
public class BlockData {
    private final Material material;

    public BlockData(Material material) { this.material = material; }

    public Material getMaterial() { return material; }
}
