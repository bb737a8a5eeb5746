/*
 * A five-row menu where a player picks how many of a shop's item to buy, up to 64, and then
 * confirms the purchase. The chosen amount is not kept in this object but in the plugin data file
 * under "Players.<uuid>.Amount". The step buttons write that value and save it, and a repeating
 * sync task rebuilds the whole layout so the centre item, price lore and button states show it.
 * Confirm reads the same value, checks stock and balance, hands over or drops the items, then
 * updates the shop record and moves money from buyer to owner. Closing the menu stops the task and
 * resets the amount to 1.
 */
package io.obrilin.advancedshops.menus;

import com.norbero.core.compatibility.CompatibleMaterial;
import com.norbero.core.economy.EconomyManager;
import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiUtils;
import com.norbero.core.utils.ItemUtils;
import com.norbero.core.utils.TextUtils;

import io.obrilin.advancedshops.AdvancedShops;
import io.obrilin.advancedshops.shop.Shop;
import io.obrilin.advancedshops.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BuyMenu extends Gui {

    //Main class instance
    private final AdvancedShops instance;

    //Player and shop
    private final Shop shop;
    /**
     * The buyer. Their UUID keys the stored amount, and they receive the items, the money checks
     * and the messages.
     */
    private final Player player;

    //Task-Id
    private int task;

    /**
     * runTask is called before constructGui, but its first run is 5 ticks away, so the first
     * layout is built here. The id it stores in task is what the close handler cancels.
     */
    public BuyMenu(AdvancedShops instance, Shop shop, Player player) {
        this.instance = instance;
        this.shop = shop;
        this.player = player;

        //Set rows and custom title
        setRows(5);
        // %item% in the configured title is replaced with the shop item's display name before
        // colour formatting.
        setTitle(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.Title").replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem()))));
        //Create and run updater
        runTask();
        //Create the GUI
        constructGui();
        //Stop the updater and reset amount on close
        setOnClose(action -> {
            // Stops the periodic rebuild so it doesn't keep running for a menu nobody has open.
            Bukkit.getScheduler().cancelTask(task);
            // Resetting to 1 means the player's next buy menu starts at one item instead of the
            // last amount picked here.
            instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 1);
            instance.getDataFileRaw().save();
        });
    }

    /**
     * Rebuilds every slot from the amount currently stored in the data file. It runs once from the
     * constructor and then on each refresh tick, so a click only changes the stored value and the
     * new layout appears on the next rebuild. Each button is either placed with its action or
     * replaced by a plain grey pane, depending on the amount read during this pass.
     */
    private void constructGui() {
        //Edit the content of the GUI
        setDefaultItem(GuiUtils.getBorderItem(CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem()));
        //Create the item, which gets bought
        ItemStack item = new ItemStack(shop.getItem().getMaterial(), instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
        //Create the item-lore
        List<String> itemLore = new ArrayList<>();
        // %cost% is the buy price times the stored amount, so a price of 3 with an amount of 10
        // shows 30.
        for (String x : TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.BuyShop.Item.Lore"))) {
            x = x.replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%cost%", String.valueOf(shop.getBuyPrice() * item.getAmount()));
            // Formatting runs again after the substitution, so colour codes inside the substituted
            // item name are also converted.
            itemLore.add(TextUtils.formatText(x));
        }
        ItemMeta itemmeta = item.getItemMeta();
        itemmeta.setDisplayName(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.Item.Title").replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem()))));
        itemmeta.setLore(itemLore);
        item.setItemMeta(itemmeta);
        //Place the item in the middle
        setItem(13, item);


        //Add one item
        List<String> addOne = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.BuyShop.AddOne.Lore")));
        // AddOne is offered only while the amount is below 64. At 64 the slot becomes an inert
        // grey pane.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") < 64) {
            setButton(15, GuiUtils.createButtonItem(CompatibleMaterial.LIME_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.AddOne.Title")), addOne), event -> {
                // The click re-reads the amount because it may have changed since this layout was
                // built. It is also capped by stock: with stock 5 and amount 5, a click does
                // nothing.
                if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") < 64 && instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") < shop.getStock()) {
                    // Saving right away keeps the value on disk in step with the next rebuild and
                    // with the confirm handler, which both read it from the file.
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 1);
                    instance.getDataFileRaw().save();
                }
            });
        } else {
            setItem(15, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }
        //Add ten items
        List<String> addTen = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.BuyShop.AddTen.Lore")));
        // AddTen is offered only when ten more still fits in a stack, so it is greyed from 55
        // upward.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 10 <= 64) {
            setButton(16, GuiUtils.createButtonItem(CompatibleMaterial.LIME_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.AddTen.Title")), addTen), event -> {
                // A plain step needs the new amount to stay strictly below stock. Amount 20 with
                // stock 100 goes to 30. Amount 20 with stock 25 matches neither branch and stays
                // at 20.
                if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 10 <= 64 && instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 10 < shop.getStock()) {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 10);
                    instance.getDataFileRaw().save();
                } else if (shop.getStock() >= 64) {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 64);
                    instance.getDataFileRaw().save();
                }
            });
        } else {
            setItem(16, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }
        //Set the amount to a full stack
        List<String> toStack = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.BuyShop.ToStack.Lore")));
        // ToStack is greyed once the amount is already 64.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") < 64) {
            setButton(17, GuiUtils.createButtonItem(CompatibleMaterial.LIME_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.ToStack.Title")), toStack), event -> {
                // Only sets 64 when the shop holds at least a full stack. With less stock the
                // click has no effect.
                if (shop.getStock() >= 64) {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 64);
                    instance.getDataFileRaw().save();
                }
            });
        } else {
            setItem(17, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }
        //Remove one item
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 1 >= 1) {
            List<String> minusOne = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.BuyShop.MinusOne.Lore")));
            if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") > 1) {
                setButton(11, GuiUtils.createButtonItem(CompatibleMaterial.RED_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.MinusOne.Title")), minusOne), event -> {
                    // Math.max keeps the amount at least 1 even if it changed between build and
                    // click.
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", Math.max(1, instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 1));
                    instance.getDataFileRaw().save();
                });
            }
        } else {
            setItem(11, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }
        //Remove ten items
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 10 >= 1) {
            List<String> minusTen = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.BuyShop.MinusTen.Lore")));
            if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 10 >= 1) {
                setButton(10, GuiUtils.createButtonItem(CompatibleMaterial.RED_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.MinusTen.Title")), minusTen), event -> {
                    // The clamp means amount 15 goes to 5, and a value that dropped to 11 or less
                    // before the click ends at 1.
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", Math.max(1, instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 10));
                    instance.getDataFileRaw().save();
                });
            }
        } else {
            setItem(10, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }
        //Reset the amount to one
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") != 1) {
            List<String> toOne = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.BuyShop.ToOne.Lore")));
            if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") > 1) {
                setButton(9, GuiUtils.createButtonItem(CompatibleMaterial.RED_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.ToOne.Title")), toOne), event -> {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 1);
                    instance.getDataFileRaw().save();
                });
            }
        } else {
            setItem(9, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }
        //Confirm the transaction
        List<String> confirm = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.BuyShop.Confirm.Lore")));
        // Confirm is always shown. All figures come from the stored amount at click time, not from
        // the amount shown when the layout was built.
        setButton(31, GuiUtils.createButtonItem(CompatibleMaterial.EMERALD_BLOCK, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.BuyShop.Confirm.Title")), confirm), event -> {
            //Check if the shop holds enough items
            int requested = instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount");
            // Requests of 0 or less, or above current stock, return without a message. The
            // close-on-transaction check below is skipped too, so the menu stays open.
            if (requested < 1 || requested > shop.getStock()) {
                return;
            }
            //Check if the player has enough money
            if (EconomyManager.hasBalance(player, shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))) {
                //Give the player the product or drop it on the ground
                ItemStack items = new ItemStack(shop.getItem().getMaterial(), instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                //Check if the player has enough inventory space
                if (player.getInventory().firstEmpty() == -1) {
                    // With no empty slot, the purchase can go only into an existing stack of the
                    // same material, or be dropped.
                    if (player.getInventory().contains(items.getType())) {
                        // Only the first stack whose material matches is used. The return below
                        // ends the handler after handling it, whether or not it had room.
                        for (ItemStack invItem : player.getInventory().getContents()) {
                            if (invItem.getType() == shop.getItem().getMaterial()) {
                                // Merges when the sum fits the stack limit, for example 40 held
                                // plus 20 bought gives 60, which is at most 64.
                                if (invItem.getAmount() + items.getAmount() <= invItem.getMaxStackSize()) {
                                    invItem.setAmount(invItem.getAmount() + items.getAmount());
                                    //Transaction logic
                                    shop.setStock(shop.getStock() - instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                    shop.setItemsBought(shop.getItemsBought() + instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                    shop.setProfit(shop.getProfit() + shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                    //Write to file
                                    instance.getDataManager().writeData(shop);
                                    //Paying and deposit
                                    EconomyManager.withdrawBalance(player, shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                    // The owner is looked up by the shop's stored owner id as an
                                    // OfflinePlayer, so the deposit does not depend on the owner
                                    // being online.
                                    EconomyManager.deposit(Bukkit.getOfflinePlayer(shop.getOwner()), shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                } else {
                                    // When overflow is allowed, the stack is topped up and the
                                    // excess dropped. With 60 held and 20 bought, total is 80, the
                                    // stack becomes 64, and 16 are dropped at the player's feet.
                                    if (!instance.getMainConfig().getBoolean("Settings.BlockOnFullInventory")) {
                                        int total = invItem.getAmount() + items.getAmount();
                                        invItem.setAmount(invItem.getMaxStackSize());
                                        total -= invItem.getMaxStackSize();
                                        ItemStack rest = new ItemStack(shop.getItem().getMaterial(), total);
                                        // The drop uses the world found by the shop location's
                                        // world UID, at the player's current position.
                                        Bukkit.getWorld(shop.getLocation().getWorld().getUID()).dropItem(player.getLocation(), rest);
                                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.ItemsDropped"), player);
                                        //Transaction logic
                                        shop.setStock(shop.getStock() - instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                        shop.setItemsBought(shop.getItemsBought() + instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                        shop.setProfit(shop.getProfit() + shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                        //Write to file
                                        instance.getDataManager().writeData(shop);
                                        //Paying and deposit
                                        EconomyManager.withdrawBalance(player, shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                                        EconomyManager.deposit(Bukkit.getOfflinePlayer(shop.getOwner()), shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));

                                    } else {
                                        // When blocked, nothing changes: no stock, money or data
                                        // file update.
                                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.NotEnoughInventorySpace"), player);
                                    }
                                }
                                // This return also skips the close-on-transaction check at the end
                                // of the handler.
                                return;
                            }
                        }
                    } else if (!instance.getMainConfig().getBoolean("Settings.BlockOnFullInventory")) {
                        // The inventory is full and holds no stack of this material, so the whole
                        // purchase is dropped in place of being stored.
                        Bukkit.getWorld(shop.getLocation().getWorld().getUID()).dropItem(player.getLocation(), items);
                        shop.setStock(shop.getStock() - instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                        shop.setItemsBought(shop.getItemsBought() + instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                        shop.setProfit(shop.getProfit() + shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                        //Write to file
                        instance.getDataManager().writeData(shop);
                        //Paying and deposit
                        EconomyManager.withdrawBalance(player, shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                        EconomyManager.deposit(Bukkit.getOfflinePlayer(shop.getOwner()), shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                        // %item%, %amount% and %cost% are filled with the same values used for the
                        // stock and money changes above.
                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.YouBought").replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%amount%", String.valueOf(instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))).replace("%cost%", String.valueOf(shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))), player);
                        // The owner is told only when the shop has messages switched on and the
                        // owner is online at that moment.
                        if (shop.getSendMessages()) {
                            OfflinePlayer owner = Bukkit.getOfflinePlayer(shop.getOwner());
                            if (owner.isOnline()) {
                                Player player_owner = (Player) owner;
                                FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.PlayerBought").replaceAll("%player%", player.getName()).replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%amount%", String.valueOf(instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))).replace("%cost%", String.valueOf(shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))), player_owner);
                            }
                        }

                    } else {
                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.NotEnoughInventorySpace"), player);
                    }
                } else {
                    // At least one slot is empty, so the whole amount is passed to addItem.
                    player.getInventory().addItem(items);
                    //Transaction logic
                    shop.setStock(shop.getStock() - instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    shop.setItemsBought(shop.getItemsBought() + instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    shop.setProfit(shop.getProfit() + shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    //Write to file
                    instance.getDataManager().writeData(shop);
                    //Paying and deposit
                    EconomyManager.withdrawBalance(player, shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    EconomyManager.deposit(Bukkit.getOfflinePlayer(shop.getOwner()), shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.YouBought").replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%amount%", String.valueOf(instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))).replace("%cost%", String.valueOf(shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))), player);
                    // Same owner notification as in the drop path.
                    if (shop.getSendMessages()) {
                        OfflinePlayer owner = Bukkit.getOfflinePlayer(shop.getOwner());
                        if (owner.isOnline()) {
                            Player player_owner = (Player) owner;
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.PlayerBought").replaceAll("%player%", player.getName()).replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%amount%", String.valueOf(instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))).replace("%cost%", String.valueOf(shop.getBuyPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))), player_owner);
                        }
                    }
                }
            } else {
                // The balance check covers the full price, buy price times amount, before any item
                // or stock changes.
                FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.NotEnoughMoney"), player);
            }
            // Reached after the money check on the paths that don't return early, so with this
            // setting on, the menu also closes after a failed purchase.
            if (instance.getMainConfig().getBoolean("Settings.CloseGUIOnTransaction")) {
                close();
            }
        });

    }

    /**
     * Schedules a sync repeating task with a 5-tick delay and period that keeps the layout current
     * with the stored amount and the shop's stock. The returned id is kept in task so the close
     * handler can cancel it.
     */
    private void runTask() {
        //Update the gui
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(instance, () -> {
            // Rebuilds are skipped while no one is viewing the inventory, but the task keeps
            // running until the menu is closed.
            if(this.inventory.getViewers().size() != 0) {
                constructGui();
            }
        }, 5, 5);

    }

}
