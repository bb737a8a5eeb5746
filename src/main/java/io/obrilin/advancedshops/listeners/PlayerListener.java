/*
 * Routes player clicks on chests to shop creation, shop management, or buying and selling. A
 * player in create mode, a flag kept by DataManager, turns a right-clicked chest or trapped chest
 * into a shop, or leaves the mode with a left click. Otherwise a click on a registered shop
 * location opens the management menu for the owner and managers. For anyone else it opens a buy
 * menu on left click or a sell menu on right click, after checks on the item, enabled state,
 * prices and stock.
 */
package io.obrilin.advancedshops.listeners;

import com.norbero.core.compatibility.CompatibleMaterial;
import com.norbero.core.utils.TextUtils;

import io.obrilin.advancedshops.AdvancedShops;
import io.obrilin.advancedshops.menus.BuyMenu;
import io.obrilin.advancedshops.menus.ManagementMenu;
import io.obrilin.advancedshops.menus.SellMenu;
import io.obrilin.advancedshops.shop.Shop;
import io.obrilin.advancedshops.shop.ShopBuilder;
import io.obrilin.advancedshops.utils.FormatUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerListener implements Listener {

    private AdvancedShops instance;

    public PlayerListener(AdvancedShops instance) {
        this.instance = instance;
    }

    /**
     * Lowest priority makes this handler run before the others, and it ignores events that are
     * already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInteract(PlayerInteractEvent event){

        if (event.isCancelled()) return;

        if(instance.getDataManager().isInCreateMode(event.getPlayer())){

            // Any left click, on air or on a block, ends create mode; a right click on air does
            // nothing.
            if(event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK){

                event.getPlayer().sendMessage(TextUtils.formatText("&8[&dAdvancedShops&8] &7Shop creation cancelled"));
                instance.getDataManager().setCreateMode(event.getPlayer(), false);

            }else if(event.getAction() == Action.RIGHT_CLICK_BLOCK){

                // The right click is cancelled whatever the block, so clicking a non-chest opens
                // nothing and leaves create mode on.
                event.setCancelled(true);

                if(event.getClickedBlock().getBlockData().getMaterial() == CompatibleMaterial.CHEST.getBlockMaterial() ||
                        event.getClickedBlock().getBlockData().getMaterial() == CompatibleMaterial.TRAPPED_CHEST.getBlockMaterial()){

                    // The shop is registered first, then createShop assigns a free id and writes
                    // it, and only then is the hologram updated.
                    Shop shop = instance.getShopManager().addShop(new ShopBuilder(event.getClickedBlock())
                            .setOwner(event.getPlayer()).build());
                    AdvancedShops.getInstance().getDataManager().createShop(shop);
                    shop.updateHologram();

                    event.getPlayer().sendMessage(TextUtils.formatText("&8[&dAdvancedShops&8] &7Shop created"));
                    instance.getDataManager().setCreateMode(event.getPlayer(), false);

                }
            }
        }else if(event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK){

            // Clicks on blocks that are not registered shops are left alone.
            if(!instance.getShopManager().isShop(event.getClickedBlock().getLocation())) return;

            // Cancelling comes before the chest check, so a shop location that no longer holds a
            // chest takes the click without opening anything.
            event.setCancelled(true);
            Shop shop = instance.getShopManager().getShop(event.getClickedBlock().getLocation());

            if(!(event.getClickedBlock().getBlockData().getMaterial() == CompatibleMaterial.CHEST.getBlockMaterial() ||
                    event.getClickedBlock().getBlockData().getMaterial() == CompatibleMaterial.TRAPPED_CHEST.getBlockMaterial())) return;

            // Managers are matched by uuid, the form ShopBuilder parses the stored strings into.
            if(event.getPlayer().getUniqueId().equals(shop.getOwner()) || shop.getManagers().contains(event.getPlayer().getUniqueId())){

                instance.getGuiManager().showGUI(event.getPlayer(), new ManagementMenu(instance, shop, event.getPlayer()));

            }else{

                // Customers get only a message while the shop has no item set.
                if(shop.getItem() == null){
                    FormatUtils.sendPrefixedMessage("NoItemSet", event.getPlayer());
                    return;
                }

                // Each customer click resets the player's stored amount to 1, before the enabled
                // check, so this happens even at a disabled shop.
                instance.getDataFile().set("Players." + event.getPlayer().getUniqueId() + ".Amount", 1);
                instance.getDataFileRaw().save();

                if(!shop.isEnabled()){
                    FormatUtils.sendPrefixedMessage("Disabled", event.getPlayer());
                    return;
                }

                // Left click buys from the shop and right click sells to it; a price of 0 turns
                // that side off, and only buying also needs stock above 0.
                if(event.getAction() == Action.LEFT_CLICK_BLOCK){

                    if(shop.getBuyPrice() == 0){
                        FormatUtils.sendPrefixedMessage("Buying Disabled", event.getPlayer());
                        return;
                    }

                    if(shop.getStock() > 0){
                        instance.getGuiManager().showGUI(event.getPlayer(), new BuyMenu(instance, shop, event.getPlayer()));
                    }else{
                        FormatUtils.sendPrefixedMessage("NoStock", event.getPlayer());
                    }
                }else{

                    if(shop.getSellPrice() == 0){
                        FormatUtils.sendPrefixedMessage("Selling Disabled", event.getPlayer());
                        return;
                    }

                    instance.getGuiManager().showGUI(event.getPlayer(), new SellMenu(instance, shop, event.getPlayer()));
                }

            }

        }

    }

}
