// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public UUID getUID() { return uid; }

    public Block getBlockAt(Location loc) { return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()); }

    public Block getBlockAt(int x, int y, int z) {
        // Every position starts as AIR here, unlike a real world's saved or generated terrain.
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    // Removed entities are dropped here (Entity.remove() only marks them invalid).
    public List<Entity> getEntities() {
        entities.removeIf(e -> !e.isValid());
        return new ArrayList<>(entities);
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        Entity e;
        if (type == EntityType.ARMOR_STAND) e = new ArmorStand(this, loc);
        else if (type == EntityType.ITEM_DISPLAY) e = new ItemDisplay(this, loc);
        else e = new Entity(this, loc, type);
        entities.add(e);
        return e;
    }

    public Item dropItem(Location loc, ItemStack item) {
        Item e = new Item(this, loc, item.clone());
        entities.add(e);
        return e;
    }
}
