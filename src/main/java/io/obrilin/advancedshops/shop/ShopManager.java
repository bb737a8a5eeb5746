/*
 * Keeps every known shop in a map keyed by its block-rounded location, so any point inside a block
 * finds the same shop. getShop creates, registers and persists a shop through the data manager
 * whenever it is asked about an unregistered block. isShop and removeShop only read or drop
 * entries.
 */
package io.obrilin.advancedshops.shop;

import io.obrilin.advancedshops.AdvancedShops;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class ShopManager {

    private final Map<Location, Shop> registeredShops = new HashMap<>();

    public Shop addShop(Shop shop) {
        // A shop already stored at the same block is replaced.
        registeredShops.put(roundLocation(shop.getLocation()), shop);
        return shop;
    }

    public void addShops(Collection<Shop> shops) {
        for (Shop shop : shops) {
            registeredShops.put(roundLocation(shop.getLocation()), shop);
        }
    }

    public void removeShop(Location location) {
        // getShop creates a shop when none exists, so an unknown location is left alone.
        if (!isShop(location)) return;
        getShop(location).removeHologram();
        registeredShops.remove(roundLocation(location));
    }

    public Shop getShop(Block block) {
        return getShop(block.getLocation());
    }

    public Shop getShop(Location location) {
        // The parameter is reassigned to the rounded key, so the new Shop and the final lookup
        // both use block coordinates.
        if (!registeredShops.containsKey(location = roundLocation(location))) {
            Shop shop = addShop(new Shop(location));
            AdvancedShops.getInstance().getDataManager().createShop(shop);
        }
        return registeredShops.get(location);
    }

    public boolean isShop(Location location) {
        return registeredShops.containsKey(roundLocation(location));
    }

    public Map<Location, Shop> getShops() {
        return Collections.unmodifiableMap(registeredShops);
    }

    /**
     * Floors each coordinate with getBlockX/Y/Z, so 10.7, 64.2, -3.4 becomes 10, 64, -4. The copy
     * keeps the world, yaw and pitch, and the caller's location is left unchanged.
     */
    private Location roundLocation(Location location) {
        location = location.clone();
        location.setX(location.getBlockX());
        location.setY(location.getBlockY());
        location.setZ(location.getBlockZ());
        return location;
    }
}
