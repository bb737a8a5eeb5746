/*
 * Stores shops in the plugin's data file under Shops.Shop-<id>, and a per-player create-mode flag
 * under Players.<uuid>, saving the file after each change. createShop picks an id and hands the
 * shop to writeData. loadData rebuilds Shop objects through ShopBuilder and registers each one
 * with the shop manager. Manager lists are updated on the Shop object and in the file together, so
 * the two stay in step only while every change goes through this class.
 */
package io.obrilin.advancedshops.data;

import com.norbero.core.compatibility.CompatibleMaterial;

import io.obrilin.advancedshops.AdvancedShops;
import io.obrilin.advancedshops.shop.Shop;
import io.obrilin.advancedshops.shop.ShopBuilder;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class DataManager {

    private AdvancedShops instance;

    public DataManager(AdvancedShops instance) {
        this.instance = instance;
    }

    /**
     * Gives the shop the lowest id that has no Shop-<id> section, then writes it; when the Shops
     * section is missing or empty it is created first and the id is 0.
     */
    public void createShop(Shop shop){
        int id;
        if(instance.getDataFile().getConfigurationSection("Shops") != null && instance.getDataFile().getConfigurationSection("Shops").getKeys(false).size() != 0){
            // first free id
            int i = 0;
            // With Shop-0 and Shop-2 present the loop stops at i = 1, so ids freed by deleted
            // shops are reused.
            while (instance.getDataFile().isConfigurationSection("Shops.Shop-" + i)){
                i++;
            }
            id = i;
        }else{
            instance.getDataFile().createSection("Shops");
            id = 0;
        }

        shop.setId(id);
        writeData(shop);
    }

    /**
     * Overwrites each stored field of the shop's section from its current state and saves; the
     * section is chosen by getId, so the id must be set before this runs.
     */
    public void writeData(Shop shop){

        int id = shop.getId();

        instance.getDataFile().set("Shops.Shop-" + id + ".Enabled", shop.isEnabled());
        instance.getDataFile().set("Shops.Shop-" + id + ".Status", shop.getStatus());

        instance.getDataFile().set("Shops.Shop-" + id + ".Item", String.valueOf(shop.getItem()));

        instance.getDataFile().set("Shops.Shop-" + id + ".Stock", shop.getStock());

        instance.getDataFile().set("Shops.Shop-" + id + ".SellPrice", shop.getSellPrice());
        instance.getDataFile().set("Shops.Shop-" + id + ".BuyPrice", shop.getBuyPrice());

        // loadData reads this back with UUID.fromString, so the stored text has to be a UUID for
        // the entry to load.
        instance.getDataFile().set("Shops.Shop-" + id + ".Owner", String.valueOf(shop.getOwner()));

        instance.getDataFile().set("Shops.Shop-" + id + ".Profit", shop.getProfit());
        instance.getDataFile().set("Shops.Shop-" + id + ".ItemsBought", shop.getItemsBought());
        instance.getDataFile().set("Shops.Shop-" + id + ".ItemsSold", shop.getItemsSold());

        // The world is stored by name, which loadData looks up again, and loadData reads the
        // coordinates back as ints.
        instance.getDataFile().set("Shops.Shop-" + id + ".Location.World", shop.getWorld().getName());
        instance.getDataFile().set("Shops.Shop-" + id + ".Location.X", shop.getX());
        instance.getDataFile().set("Shops.Shop-" + id + ".Location.Y", shop.getY());
        instance.getDataFile().set("Shops.Shop-" + id + ".Location.Z", shop.getZ());

        instance.getDataFile().set("Shops.Shop-" + id + ".SendMessages", shop.getSendMessages());

        instance.getDataFileRaw().save();

    }

    /**
     * Removes the stored section and then unregisters the shop from the shop manager by its
     * location.
     */
    public void deleteShop(Shop shop){
        instance.getDataFile().set("Shops.Shop-" + shop.getId(), null);
        instance.getDataFileRaw().save();

        instance.getShopManager().removeShop(shop.getLocation());
        instance.getDataFileRaw().save();
    }

    /**
     * Updates the in-memory shop and the stored Managers list together; the uuid string is
     * appended without checking whether it is already there.
     */
    public void addManager(Shop shop, UUID uuid){
        shop.addManager(uuid);

        List<String> list = instance.getDataFile().getStringList("Shops.Shop-" + shop.getId() + ".Managers");
        list.add(String.valueOf(uuid));
        instance.getDataFile().set("Shops.Shop-" + shop.getId() + ".Managers", list);
        instance.getDataFileRaw().save();
    }

    public void removeManager(Shop shop, UUID uuid){
        shop.removeManager(uuid);

        List<String> list = instance.getDataFile().getStringList("Shops.Shop-" + shop.getId() + ".Managers");
        // List.remove drops only the first entry equal to the uuid string.
        list.remove(String.valueOf(uuid));
        instance.getDataFile().set("Shops.Shop-" + shop.getId() + ".Managers", list);
        instance.getDataFileRaw().save();
    }

    /**
     * Does nothing when there is no Shops section or it has no keys.
     */
    public void loadData(){

        if(instance.getDataFile().getConfigurationSection("Shops") == null || instance.getDataFile().getConfigurationSection("Shops").getKeys(false).size() == 0){
            return;
        }

        for(String shop : instance.getDataFile().getConfigurationSection("Shops").getKeys(false)){

            if(instance.getDataFile().getConfigurationSection("Shops." + shop) == null){
                continue;
            }

            // Shops whose world is not loaded are skipped but their entries stay in the file.
            World world = Bukkit.getWorld(instance.getDataFile().getString("Shops." + shop + ".Location.World"));

            if(world == null) continue;

            Location location = new Location(world, instance.getDataFile().getInt("Shops." + shop + ".Location.X"),
                    instance.getDataFile().getInt("Shops." + shop + ".Location.Y"), instance.getDataFile().getInt("Shops." + shop + ".Location.Z"));

            // shops whose chest is gone are dropped
            if(world.getBlockAt(location).getType() != CompatibleMaterial.CHEST.getMaterial() &&
                    world.getBlockAt(location).getType() != CompatibleMaterial.TRAPPED_CHEST.getMaterial()){
                // Deleting the section keeps the entry from being read again; it reaches disk
                // through the single save after the loop.
                instance.getDataFile().set("Shops." + shop, null);
                continue;
            }

            // A key such as Shop-3 splits into Shop and 3, giving id 3.
            String[] id = shop.split("-");

            // Writes Enabled as true where the key is missing; this too is saved by the save after
            // the loop.
            if(!instance.getDataFile().contains("Shops." + shop + ".Enabled")){
                instance.getDataFile().set("Shops." + shop + ".Enabled", true);
            }

            // Managers are stored as uuid strings; setManagers parses them into uuids.
            Shop loadedShop = new ShopBuilder(location)
                    .setId(Integer.parseInt(id[1]))
                    .setEnabled(instance.getDataFile().getString("Shops." + shop + ".Status"))
                    .setItem(instance.getDataFile().getString("Shops." + shop + ".Item"))
                    .setStock(instance.getDataFile().getInt("Shops." + shop + ".Stock"))
                    .setSellPrice(instance.getDataFile().getDouble("Shops." + shop + ".SellPrice"))
                    .setBuyPrice(instance.getDataFile().getDouble("Shops." + shop + ".BuyPrice"))
                    .setItemsBought(instance.getDataFile().getInt("Shops." + shop + ".ItemsBought"))
                    .setItemsSold(instance.getDataFile().getInt("Shops." + shop + ".ItemsSold"))
                    .setProfit(instance.getDataFile().getInt("Shops." + shop + ".Profit"))
                    .setManagers(instance.getDataFile().getStringList("Shops." + shop + ".Managers"))
                    .setOwner(UUID.fromString(instance.getDataFile().getString("Shops." + shop + ".Owner")))
                    .setSendMessages(instance.getDataFile().getBoolean("Shops." + shop + ".SendMessages"))
                    .build();

            // Registers the rebuilt shop with the shop manager, which PlayerListener queries by
            // block location.
            instance.getShopManager().addShop(loadedShop);

        }

        // One save covers the deletions and Enabled defaults made inside the loop.
        instance.getDataFileRaw().save();

    }

    /**
     * Read from the data file, so the mode set by setCreateMode persists across reloads of that
     * file.
     */
    public boolean isInCreateMode(Player player){
        return instance.getDataFile().getBoolean("Players." + player.getUniqueId() + ".CreateMode");
    }

    public void setCreateMode(Player player, boolean createMode){
        instance.getDataFile().set("Players." + player.getUniqueId() + ".CreateMode", createMode);
        instance.getDataFileRaw().save();
    }

}
