/*
 * Shows a five-row chest menu where a player sells a shop's item into the shop's stock, paid out
 * of the shop owner's balance. The chosen quantity lives in the plugin data file under
 * "Players.<uuid>.Amount". It is read on every layout build and reset to 1 when the menu closes. A
 * repeating sync task calls constructGui every 5 ticks while someone views the menu, so the
 * quantity buttons only rewrite the stored value and the next rebuild redraws the preview and
 * greys out buttons. Confirm sells exactly the stored quantity, while the sell-all button sells
 * every matching item the player holds.
 */
package io.obrilin.advancedshops.menus;

import com.norbero.core.compatibility.CompatibleMaterial;
import com.norbero.core.economy.EconomyManager;
import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiUtils;
import com.norbero.core.utils.DelayedTask;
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

public class SellMenu extends Gui {

    private final AdvancedShops instance;
    private final Shop shop;
    private final Player player;
    /**
     * Scheduler id returned by scheduleSyncRepeatingTask in runTask, kept so the close handler can
     * cancel the rebuild loop.
     */
    private int task;

    public SellMenu(AdvancedShops instance, Shop shop, Player player) {
        this.instance = instance;
        this.shop = shop;
        this.player = player;

        // Five rows give slots 0 to 44; the quantity controls use row two (slots 9 to 17, preview
        // at 13) and the sell buttons use row four (slots 31 and 32).
        setRows(5);
        setTitle(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.Title").replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem()))));
        // The repeating task starts with a 5 tick delay, so the direct constructGui call below
        // draws the first layout before any scheduled rebuild runs.
        runTask();
        constructGui();

        // Cancelling the task stops rebuilds of a closed menu, and resetting the stored amount to
        // 1 with an immediate save makes the next opening start from one.
        setOnClose(e -> {
            Bukkit.getScheduler().cancelTask(task);
            instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 1);
            instance.getDataFileRaw().save();
        });
    }

    private void constructGui() {
        // Every slot not set below shows this border pane, including slots that a later rebuild
        // does not fill.
        setDefaultItem(GuiUtils.getBorderItem(CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem()));

        // The preview stack's size is the stored quantity, so the item itself shows how many will
        // be sold.
        ItemStack item = new ItemStack(shop.getItem().getMaterial(), instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
        List<String> itemLore = new ArrayList<>();
        for (String x : TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.Item.Lore"))) {
            // The price placeholder is the unit sell price times the preview amount, e.g. a sell
            // price of 3 with amount 10 shows 30.
            x = x.replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%price%", String.valueOf(shop.getSellPrice() * item.getAmount()));
            itemLore.add(TextUtils.formatText(x));
        }

        ItemMeta itemmeta = item.getItemMeta();
        itemmeta.setDisplayName(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.Item.Title").replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem()))));
        itemmeta.setLore(itemLore);
        item.setItemMeta(itemmeta);
        setItem(13, item);

        // Slot 15 only gets a clickable button while one more still fits in 64; otherwise it is a
        // plain grey pane with no action. The click re-reads the stored value because it may have
        // changed since this rebuild, e.g. 63 becomes 64 and the next rebuild greys the slot.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 1 <= 64) {
            List<String> addOne = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.AddOne.Lore")));
            setButton(15, GuiUtils.createButtonItem(CompatibleMaterial.LIME_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.AddOne.Title")), addOne), e -> {
                if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") < 64) {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 1);
                    instance.getDataFileRaw().save();
                }
            });
        } else {
            setItem(15, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }

        // Shown only while the amount is 54 or less. The click clamps to 64 when adding ten would
        // overshoot, e.g. an amount of 58 becomes 64 rather than 68.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 10 <= 64) {
            List<String> addTen = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.AddTen.Lore")));
            setButton(16, GuiUtils.createButtonItem(CompatibleMaterial.LIME_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.AddTen.Title")), addTen), e -> {
                if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 10 <= 64) {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") + 10);
                    instance.getDataFileRaw().save();
                } else {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 64);
                    instance.getDataFileRaw().save();
                }
            });
        } else {
            setItem(16, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }

        // Jumps straight to a full stack of 64 and is hidden only when that is already the amount.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") != 64) {
            List<String> toStack = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.ToStack.Lore")));
            setButton(17, GuiUtils.createButtonItem(CompatibleMaterial.LIME_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.ToStack.Title")), toStack), e -> {
                instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 64);
                instance.getDataFileRaw().save();
            });
        } else {
            setItem(17, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }

        // Shown only for amounts of 2 or more, and the click lowers the value only while it is
        // above 1, so the quantity never drops below 1 through this button.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 1 >= 1) {
            List<String> minusOne = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.MinusOne.Lore")));
            setButton(11, GuiUtils.createButtonItem(CompatibleMaterial.RED_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.MinusOne.Title")), minusOne), e -> {
                if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") > 1) {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 1);
                    instance.getDataFileRaw().save();
                }
            });
        } else {
            setItem(11, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }

        // Shown only for amounts of 11 or more. If the value has fallen by click time, the click
        // sets it to 1 instead, e.g. an amount of 5 becomes 1 rather than -5.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 10 >= 1) {
            List<String> minusTen = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.MinusTen.Lore")));
            setButton(10, GuiUtils.createButtonItem(CompatibleMaterial.RED_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.MinusTen.Title")), minusTen), e -> {
                if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 10 >= 1) {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") - 10);
                    instance.getDataFileRaw().save();
                } else {
                    instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 1);
                    instance.getDataFileRaw().save();
                }
            });
        } else {
            setItem(10, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }

        // Resets the quantity to 1 and is hidden when it already is 1.
        if (instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount") != 1) {
            List<String> toOne = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.ToOne.Lore")));
            setButton(9, GuiUtils.createButtonItem(CompatibleMaterial.RED_STAINED_GLASS_PANE, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.ToOne.Title")), toOne), e -> {
                instance.getDataFile().set("Players." + player.getUniqueId() + ".Amount", 1);
                instance.getDataFileRaw().save();
            });
        } else {
            setItem(9, CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem());
        }

        // The lore list is created here but filled inside the deferred task, which then places the
        // sell-all button in slot 32.
        List<String> sellAll = new ArrayList<>();
        new DelayedTask(instance, () -> {
            for (String x : TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.SellAll.Lore"))) {
                // The amount and price are counted from the player's inventory when the task runs,
                // e.g. 20 items at a sell price of 2 show 20 and 40. Because of the 5 tick
                // rebuild, the lore follows inventory changes.
                x = x.replaceAll("%amount%", String.valueOf(FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()))).replaceAll("%price%", String.valueOf(shop.getSellPrice() * FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial())));
                sellAll.add(TextUtils.formatText(x));
            }
            setButton(32, GuiUtils.createButtonItem(CompatibleMaterial.LIME_STAINED_GLASS, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.SellAll.Title")), sellAll), e -> {

                // Every figure in this handler recounts the inventory through getAmountInInventory
                // by material, so the owner's balance check, the stats and the payments all use
                // the count at click time.
                if (EconomyManager.hasBalance(Bukkit.getOfflinePlayer(shop.getOwner()), shop.getSellPrice() * FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()))) {
                    // Shop stock, items sold and profit change and are written through the data
                    // manager before any money moves.
                    shop.setStock(shop.getStock() + FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()));
                    shop.setItemsSold(shop.getItemsSold() + FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()));
                    shop.setProfit(shop.getProfit() - (shop.getSellPrice() * FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial())));
                    instance.getDataManager().writeData(shop);

                    // The player receives and the owner pays the same total: sell price times the
                    // current count.
                    EconomyManager.deposit(player, shop.getSellPrice() * FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()));
                    EconomyManager.withdrawBalance(Bukkit.getOfflinePlayer(shop.getOwner()), shop.getSellPrice() * FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()));

                    // Both messages must be sent before the removal below, since recounting
                    // afterwards would report an amount and cost of 0.
                    FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.YouSold").replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%amount%", String.valueOf(FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()))).replaceAll("%cost%", String.valueOf(shop.getSellPrice() * FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()))), player);

                    if (shop.getSendMessages()) {
                        OfflinePlayer owner = Bukkit.getOfflinePlayer(shop.getOwner());
                        if (owner.isOnline()) {
                            Player player_owner = (Player) owner;
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.PlayerSold").replaceAll("%player%", player.getName()).replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%amount%", String.valueOf(FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()))).replaceAll("%cost%", String.valueOf(shop.getSellPrice() * FormatUtils.getAmountInInventory(player, shop.getItem().getMaterial()))), player_owner);
                        }
                    }

                    // Inventory.remove with a Material clears every stack of that material,
                    // matching the by-material count used above.
                    player.getInventory().remove(shop.getItem().getMaterial());
                    player.updateInventory();
                } else {
                    FormatUtils.sendPrefixedMessage(AdvancedShops.getInstance().getMessageConfig().getString("Messages.Shopping.OwnerNotEnoughMoney"), player);
                }
            });
        }).run(1);

        List<String> confirm = new ArrayList<>(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.SellShop.Confirm.Lore")));
        setButton(31, GuiUtils.createButtonItem(CompatibleMaterial.EMERALD_BLOCK, TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.SellShop.Confirm.Title")), confirm), e -> {
            // The owner must hold the full price of the stored quantity before the player's items
            // are checked.
            if (EconomyManager.hasBalance(Bukkit.getOfflinePlayer(shop.getOwner()), shop.getSellPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))) {
                // containsAtLeast compares with isSimilar, so items of the same material with
                // different meta do not count toward the quantity.
                if (player.getInventory().containsAtLeast(shop.getItem().getItem(), instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))) {

                    // Local countdown of how many items are still to be taken. The stored quantity
                    // itself is left unchanged, and the bookkeeping below re-reads it.
                    int amount = instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount");
                    // Takes items slot by slot in inventory order. For example, needing 40 with 32
                    // in slot 0 and 16 in slot 3 empties slot 0, leaves 8 needed, then cuts slot 3
                    // down to 8.
                    for (int i = 0; i < player.getInventory().getSize(); i++)
                    {
                        ItemStack invItem = player.getInventory().getItem(i);
                        if (invItem != null && amount != 0) // Item is in this slot, and we still need to take more
                        {
                            if (invItem.isSimilar(shop.getItem().getItem())) {
                                if (invItem.getAmount() >= amount) // This stack satisfies all our needs, no need to loop anymore
                                {
                                    invItem.setAmount(invItem.getAmount() - amount);
                                    amount = 0;
                                    break;
                                } else // If not, empty this stack and continue looping
                                {
                                    int currentStackAmount = invItem.getAmount();
                                    invItem.setAmount(0);
                                    amount -= currentStackAmount;
                                }
                            }
                        }
                    }

                    // The stored quantity is read again here because the local amount is 0 once
                    // the loop has finished.
                    shop.setStock(shop.getStock() + instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    shop.setProfit(shop.getProfit() - (shop.getSellPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount")));
                    shop.setItemsSold(shop.getItemsSold() + instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    instance.getDataManager().writeData(shop);

                    // Pays the seller price times the stored quantity and withdraws the same total
                    // from the owner.
                    EconomyManager.deposit(player, shop.getSellPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    EconomyManager.withdrawBalance(Bukkit.getOfflinePlayer(shop.getOwner()), shop.getSellPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"));
                    FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.YouSold").replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%amount%", String.valueOf(instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))).replace("%cost%", String.valueOf(shop.getSellPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))), player);


                    // The owner is told of the sale only when the shop has messages enabled and
                    // the owner is online. The cast to Player depends on that online check.
                    if (shop.getSendMessages()) {
                        OfflinePlayer owner = Bukkit.getOfflinePlayer(shop.getOwner());
                        if (owner.isOnline()) {
                            Player player_owner = (Player) owner;
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Shopping.PlayerSold").replaceAll("%player%", player.getName()).replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())).replaceAll("%amount%", String.valueOf(instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))).replace("%cost%", String.valueOf(shop.getSellPrice() * instance.getDataFile().getInt("Players." + player.getUniqueId() + ".Amount"))), player_owner);
                        }
                    }
                } else {
                    // Reached when the owner can pay but the player holds fewer matching items
                    // than the stored quantity.
                    FormatUtils.sendPrefixedMessage(AdvancedShops.getInstance().getMessageConfig().getString("Messages.Shopping.NotEnoughItemsInInventory"), player);
                }
            } else {
                // Reached when the owner's balance is below the sell price times the stored
                // quantity.
                FormatUtils.sendPrefixedMessage(AdvancedShops.getInstance().getMessageConfig().getString("Messages.Shopping.OwnerNotEnoughMoney"), player);
            }
        });
    }

    /**
     * Schedules a sync task that first runs after 5 ticks and then repeats every 5 ticks. It skips
     * rebuilding while the inventory has no viewers, and otherwise redraws the whole layout from
     * the stored quantity so button clicks show within a quarter second.
     */
    private void runTask() {
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(instance, () -> {
            if (inventory.getViewers().size() == 0)
                return;

            constructGui();
        }, 5L, 5L);
    }
}
