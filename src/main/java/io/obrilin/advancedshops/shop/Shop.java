/*
 * Holds one shop's state, tied to a fixed block location: owner, managers, traded item, stock,
 * prices, an enabled flag with status text, and running totals of profit and items traded. Apart
 * from the accessors, only the hologram methods touch the world. updateHologram first clears armor
 * stands through clearOldHologram. It then builds text and item lines from the "Hologram" list in
 * the message config and replaces the floating item display above the block. removeHologram does
 * the same clearing without placing anything, and both methods rebuild positions from the stored
 * location, so their offsets must stay in step.
 */
package io.obrilin.advancedshops.shop;

import com.norbero.core.compatibility.CompatibleMaterial;
import com.norbero.core.utils.Hologram;

import io.obrilin.advancedshops.AdvancedShops;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;

public class Shop {
    /**
     * Final, and handed out only as a clone from getLocation, so no caller can move a shop once it
     * is created.
     */
    private final Location location;
    private UUID owner = null;
    /**
     * Starts empty, so a shop made in create mode can take managers before any reload.
     */
    private List<UUID> managers = new ArrayList<>();
    private int id;
    /**
     * Null means no item is chosen, and the hologram and item display then show a barrier instead.
     */
    private CompatibleMaterial item = null;
    private int stock = 0;
    private double buyPrice = 0;
    private double sellPrice = 0;
    /**
     * The enabled flag and the status text are stored separately. ShopBuilder.setEnabled sets
     * both, while the setters here change only their own field.
     */
    private boolean enabled = true;
    private boolean sendMessages = true;
    private String status = "Enabled";
    private double profit = 0;
    private int itemsSold = 0;
    private int itemsBought = 0;
    /**
     * Replaced with a fresh instance on every updateHologram and removeHologram call, after the
     * old one is removed.
     */
    private Hologram hologram = new Hologram();

    public Shop(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public Block getBlock() {
        return location.getBlock();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public int getX() {
        return location.getBlockX();
    }

    public int getY() {
        return location.getBlockY();
    }

    public int getZ() {
        return location.getBlockZ();
    }

    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this shop's managers.
     */
    public List<UUID> getManagers() {
        return managers;
    }

    /**
     * Nothing stops duplicates, so adding the same UUID twice stores it twice, and removeManager
     * then takes out only the first match.
     */
    public void addManager(UUID manager) {
        this.managers.add(manager);
    }

    public void removeManager(UUID manager) {
        this.managers.remove(manager);
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to that list show through
     * this shop.
     */
    public void setManagers(List<UUID> managers) {
        this.managers = managers;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CompatibleMaterial getItem() {
        return item;
    }

    public void setItem(CompatibleMaterial item) {
        this.item = item;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public int getItemsSold() {
        return itemsSold;
    }

    public void setItemsSold(int itemsSold) {
        this.itemsSold = itemsSold;
    }

    public int getItemsBought() {
        return itemsBought;
    }

    public void setItemsBought(int itemsBought) {
        this.itemsBought = itemsBought;
    }

    public boolean getSendMessages() {
        return sendMessages;
    }

    public void setSendMessages(boolean sendMessages) {
        this.sendMessages = sendMessages;
    }

    public void updateHologram() {
        clearOldHologram(location);
        hologram.remove();
        hologram = new Hologram();
        // The hologram sits at the block centre, one block up, so a shop at 10, 64, -4 gives 10.5,
        // 65, -3.5. X and z add 0.5 to the stored coordinates, so this is the centre only when the
        // location sits on block corners, as block locations and ShopManager's rounded keys do.
        Location hologramLocation = new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1, location.getZ() + 0.5);
        for (String line : AdvancedShops.getInstance().getMessageConfig().getStringList("Hologram")) {
            // Placeholders get the raw value from String.valueOf, so a price of 5 shows as 5.0.
            String newline = line.replaceAll("%stock%", String.valueOf(stock))
                    .replaceAll("%buyprice%", String.valueOf(buyPrice))
                    .replaceAll("%sellprice%", String.valueOf(sellPrice));
            // A line containing %item% becomes an item line instead of text, so any other words on
            // that line are not shown.
            if(!line.contains("%item%")) {
                hologram.addLine(newline);
                continue;
            }
            if(item == null) {
                hologram.addItemLine(CompatibleMaterial.BARRIER.getItem());
                continue;
            }
            hologram.addItemLine(item.getItem());
        }
        hologram.setLocation(hologramLocation);
        // The item display goes 0.9 above the hologram base, which is 65.9 in the example above.
        Location displayLocation = new Location(hologramLocation.getWorld(), hologramLocation.getX(), hologramLocation.getY() + 0.9, hologramLocation.getZ());
        World world = hologramLocation.getWorld();
        // Removes any item display already at exactly this spot before spawning a new one.
        // Matching uses Location.equals, which compares the world, the coordinates, and yaw and
        // pitch.
        for (Entity entity : world.getEntities()) {
            if(entity.getType() == EntityType.ITEM_DISPLAY && entity.getLocation().equals(displayLocation)) {
                entity.remove();
            }
        }
        ItemDisplay itemDisplay = (ItemDisplay) world.spawnEntity(displayLocation, EntityType.ITEM_DISPLAY);
        if(item == null) {
            itemDisplay.setItemStack(new ItemStack(Material.BARRIER));
        } else {
            itemDisplay.setItemStack(item.getItem());
        }
        // The vertical billboard turns the item to face viewers around the vertical axis only.
        itemDisplay.setItemDisplayTransform(ItemDisplay.ItemDisplayTransform.GROUND);
        itemDisplay.setBillboard(Display.Billboard.VERTICAL);
        hologram.place(hologramLocation);
    }

    /**
     * Clears the same armor stand heights and item display spot that updateHologram uses, but
     * spawns nothing.
     */
    public void removeHologram() {
        clearOldHologram(location);
        hologram.remove();
        hologram = new Hologram();
        // Uses block y + 1 and + 0.9, the same arithmetic as updateHologram, so this finds the
        // display that method spawns.
        Location hologramLocation = new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1, location.getZ() + 0.5);
        Location displayLocation = new Location(hologramLocation.getWorld(), hologramLocation.getX(), hologramLocation.getY() + 0.9, hologramLocation.getZ());
        World world = hologramLocation.getWorld();
        for (Entity entity : world.getEntities()) {
            if(entity.getType() == EntityType.ITEM_DISPLAY && entity.getLocation().equals(displayLocation)) {
                entity.remove();
            }
        }
    }

    /**
     * Removes armor stands at the hologram base and at each quarter-block step below it down to
     * 1.5 lower, seven heights in all. For block y 64 these are 65, 64.75, 64.5, 64.25, 64, 63.75
     * and 63.5. Only exact Location matches are removed, and the position comes from the
     * parameter, not the field.
     */
    public void clearOldHologram(Location location) {
        Location hologramLocation = new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1, location.getZ() + 0.5);
        World world = hologramLocation.getWorld();
        for (Entity entity : world.getEntities()) {
            if(entity.getType() == EntityType.ARMOR_STAND) {
                if(entity.getLocation().equals(hologramLocation)) {
                    entity.remove();
                    continue;
                }
                if(entity.getLocation().equals(new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1 - (0.25), location.getZ() + 0.5))) {
                    entity.remove();
                    continue;
                }
                if(entity.getLocation().equals(new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1 - (0.5), location.getZ() + 0.5))) {
                    entity.remove();
                    continue;
                }
                if(entity.getLocation().equals(new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1 - (0.75), location.getZ() + 0.5))) {
                    entity.remove();
                    continue;
                }
                if(entity.getLocation().equals(new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1 - (1), location.getZ() + 0.5))) {
                    entity.remove();
                    continue;
                }
                if(entity.getLocation().equals(new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1 - (1.25), location.getZ() + 0.5))) {
                    entity.remove();
                    continue;
                }
                if(entity.getLocation().equals(new Location(location.getWorld(), location.getX() + 0.5, location.getBlockY() + 1 - (1.5), location.getZ() + 0.5))) {
                    entity.remove();
                }
            }
        }
    }
}
