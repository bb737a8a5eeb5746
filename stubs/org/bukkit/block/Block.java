// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Material getType() { return type; }
    /**
     * This only stores the type; Bukkit's setType also applies physics by default.
     */
    public void setType(Material type) { this.type = type; }
    public BlockData getBlockData() { return new BlockData(type); }
}
