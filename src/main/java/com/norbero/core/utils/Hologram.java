package com.norbero.core.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

/**
 * Floating lines made of invisible armor stands, the first at the location and each next one 0.25
 * lower. A text line is the stand's visible name; an item line is a stand wearing the item.
 */
public class Hologram {

    /**
     * Each entry is a formatted String or an ItemStack; place tells them apart.
     */
    private final List<Object> lines = new ArrayList<>();
    private final List<ArmorStand> stands = new ArrayList<>();
    private Location location;

    /** A text line; its & colour codes are turned into the server's. */
    public void addLine(String line) {
        lines.add(TextUtils.formatText(line));
    }

    public void addItemLine(ItemStack item) {
        lines.add(item);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Spawns new stands on each call, and lines added later appear only on the next place. The
     * stand list keeps every one, so remove clears them all.
     */
    public void place(Location location) {
        this.location = location;
        for (int i = 0; i < lines.size(); i++) {
            Location lineLocation = location.clone();
            // From y 64, three lines go at 64, 63.75 and 63.5.
            lineLocation.setY(location.getY() - 0.25 * i);
            ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(lineLocation, EntityType.ARMOR_STAND);
            stand.setVisible(false);
            // Without gravity, the stands stay at their line heights.
            stand.setGravity(false);
            if (lines.get(i) instanceof ItemStack) {
                stand.setHelmet((ItemStack) lines.get(i));
            } else {
                stand.setCustomName((String) lines.get(i));
                stand.setCustomNameVisible(true);
            }
            stands.add(stand);
        }
    }

    public void remove() {
        for (ArmorStand stand : stands) {
            stand.remove();
        }
        stands.clear();
    }

}
