/*
 * Fills in a Shop field by field, mostly from stored text such as UUID strings, material names and
 * a status word. Each setter returns the builder so calls can be chained.
 */
package io.obrilin.advancedshops.shop;

import com.norbero.core.compatibility.CompatibleMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;

public class ShopBuilder {

    /**
     * Created in the constructor, and build returns this same instance, so setters called after
     * build still change that shop.
     */
    private final Shop shop;

    public ShopBuilder(Location location) {
        this.shop = new Shop(location);
    }

    public ShopBuilder(Block block) {
        this(block.getLocation());
    }

    public ShopBuilder setId(int id) {
        shop.setId(id);
        return this;
    }

    public ShopBuilder setOwner(UUID uuid) {
        shop.setOwner(uuid);
        return this;
    }

    public ShopBuilder setOwner(OfflinePlayer player) {
        shop.setOwner(player.getUniqueId());
        return this;
    }

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string, so one bad entry ends
     * the call before any managers are set.
     */
    public ShopBuilder setManagers(List<String> list) {
        List<UUID> uuidList = new ArrayList<>();
        for (String manager : list) {
            uuidList.add(UUID.fromString(manager));
        }
        shop.setManagers(uuidList);
        return this;
    }

    public ShopBuilder setItem(String item) {
        CompatibleMaterial shopitem;
        // Any exception from the lookup leaves the shop with a null item, which its hologram shows
        // as a barrier.
        try {
            shopitem = CompatibleMaterial.getMaterial(item);
        } catch (Exception ignored) {
            shopitem = null;
        }
        shop.setItem(shopitem);
        return this;
    }

    public ShopBuilder setBuyPrice(double price) {
        shop.setBuyPrice(price);
        return this;
    }

    public ShopBuilder setSellPrice(double price) {
        shop.setSellPrice(price);
        return this;
    }

    public ShopBuilder setStock(int stock) {
        shop.setStock(stock);
        return this;
    }

    /**
     * Only the exact text "Enabled" enables the shop. Any other value disables it and is still
     * kept as the status text.
     */
    public ShopBuilder setEnabled(String enabled) {
        shop.setEnabled(enabled.equals("Enabled"));
        shop.setStatus(enabled);
        return this;
    }

    /**
     * The int is widened to the shop's double profit, so fractions cannot pass through here.
     */
    public ShopBuilder setProfit(int profit) {
        shop.setProfit(profit);
        return this;
    }

    public ShopBuilder setItemsBought(int itemsBought) {
        shop.setItemsBought(itemsBought);
        return this;
    }
    public ShopBuilder setItemsSold(int itemsSold) {
        shop.setItemsSold(itemsSold);
        return this;
    }

    public ShopBuilder setSendMessages(boolean sendMessages) {
        shop.setSendMessages(sendMessages);
        return this;
    }
    public Shop build() {
        return shop;
    }
}
