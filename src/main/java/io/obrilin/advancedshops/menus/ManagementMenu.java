/*
 * Builds a five-row chest menu where a player edits one Shop: they can toggle its status, set its
 * item, prices, stock and managers, or delete it. Each button handler either acts at once or opens
 * a chat prompt. The prompt's reply callback checks the input, changes the Shop and saves it
 * through the data manager. The constructor starts a repeating sync task that rebuilds every
 * button while the inventory has viewers, so lore catches up with prompt replies. The close action
 * cancels that task, and closing also refreshes the shop's hologram if the shop still exists.
 */
package io.obrilin.advancedshops.menus;

import com.norbero.core.compatibility.CompatibleMaterial;
import com.norbero.core.gui.Gui;
import com.norbero.core.gui.GuiManager;
import com.norbero.core.gui.GuiUtils;
import com.norbero.core.utils.ChatPrompt;
import com.norbero.core.utils.DelayedTask;
import com.norbero.core.utils.ItemUtils;
import com.norbero.core.utils.TextUtils;

import io.obrilin.advancedshops.AdvancedShops;
import io.obrilin.advancedshops.shop.Shop;
import io.obrilin.advancedshops.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ManagementMenu extends Gui {

    /**
     * Plugin handle passed to prompts, delayed tasks, the scheduler and data calls; other lines
     * reach the same plugin through the static AdvancedShops.getInstance().
     */
    private final AdvancedShops instance;
    private final Shop shop;
    /**
     * Player given at construction; stock transfers and several messages use this player rather
     * than the clicker carried by the event.
     */
    private final Player player;
    /**
     * Id returned by scheduleSyncRepeatingTask, kept so the close action can cancel the rebuild
     * loop.
     */
    private int task;

    public ManagementMenu(AdvancedShops instance, Shop shop, Player player) {
        this.instance = instance;
        this.shop = shop;
        this.player = player;
        setRows(5);
        setTitle(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.Title")));

        // The repeating task's first run comes five ticks later, so the constructGui call right
        // after it builds the first view.
        runTask();
        constructGui();

        // Without this cancel the rebuild task would keep running for a menu that nobody can see.
        setOnClose(action -> Bukkit.getScheduler().cancelTask(task));
    }

    /**
     * Rebuilds every slot from the Shop's current state and the message config. It runs once from
     * the constructor and then on each tick of the repeating task, so each call re-reads prices,
     * stock and managers and re-registers the same slots with fresh handlers.
     */
    private void constructGui() {
        // Three mirrorFill calls, all with both mirror flags on, place black panes at row 0 column
        // 0, row 1 column 0 and row 0 column 1.
        mirrorFill(0, 0, true,
                true, GuiUtils.getBorderItem(CompatibleMaterial.BLACK_STAINED_GLASS_PANE.getItem()));

        mirrorFill(1, 0, true, true,
                GuiUtils.getBorderItem(CompatibleMaterial.BLACK_STAINED_GLASS_PANE.getItem()));

        mirrorFill(0, 1, true, true,
                GuiUtils.getBorderItem(CompatibleMaterial.BLACK_STAINED_GLASS_PANE.getItem()));

        // Gray panes fill every slot that no button or border call sets.
        setDefaultItem(GuiUtils.getBorderItem(CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem()));

        List<String> enableLore = new ArrayList<String>();
        enableLore.addAll(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.Management.Enable.Lore")));

        // Slot 38 toggles the shop; its title shows the status text read at build time, and the
        // next rebuild shows the new value.
        setButton(38, GuiUtils.createButtonItem(
                CompatibleMaterial.REDSTONE_TORCH.getItem(),
                TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.Enable.Title").replaceAll("%status%", shop.getStatus())),
                enableLore
        ), event -> {
            // The boolean flag and the status text are flipped separately: the text is swapped by
            // its current value, so "Enabled" becomes "Disabled" and any other text becomes
            // "Enabled".
            shop.setEnabled(!shop.isEnabled());
            if (shop.getStatus().equals("Enabled")) {
                shop.setStatus("Disabled");
            } else {
                shop.setStatus("Enabled");
            }
            // Saved after every toggle, so a menu closed right after a click keeps the change.
            AdvancedShops.getInstance().getDataManager().writeData(shop);
        });

        List<String> itemlore = new ArrayList<String>();
        // Slot 4 has two forms: the shop's own item with stats lore when an item is set, or a
        // barrier when none is set.
        if (shop.getItem() != null) {
            for (String x : TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.Management.Item.Lore"))) {
                // Each %key% placeholder in a lore line gets the current value; counts and profit
                // go through FormatUtils.formatStats, while prices are printed with
                // String.valueOf.
                x = x
                        .replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem()))
                        .replaceAll("%buyprice%", String.valueOf(shop.getBuyPrice()))
                        .replaceAll("%sellprice%", String.valueOf(shop.getSellPrice()))
                        .replaceAll("%bought%", FormatUtils.formatStats(shop.getItemsBought()))
                        .replaceAll("%sold%", FormatUtils.formatStats(shop.getItemsSold()))
                        .replaceAll("%profit%", FormatUtils.formatStats(shop.getProfit()));
                itemlore.add(TextUtils.formatText(x));
            }


            setButton(4, GuiUtils.createButtonItem(
                    shop.getItem().getItem(),
                    TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.Item.Title")),
                    itemlore
            ), event -> {
                ChatPrompt.showPrompt(instance, event.player, TextUtils.formatText(instance.getMessageConfig().getString("Messages.Management.SetItem.ChangeItem")), response -> {
                    // The item can only change while stock is zero, so stored units never take on
                    // another material. Otherwise the player gets the StockNotNull message.
                    if (shop.getStock() == 0) {
                        try {
                            // The reply text is resolved as a material name; a null result sends
                            // UnknownItem. Any exception thrown in the try ends the callback with
                            // no message.
                            CompatibleMaterial material = CompatibleMaterial.getMaterial(response.getMessage());
                            if (material != null) {
                                shop.setItem(material);
                                instance.getDataManager().writeData(shop);
                                FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.SetItem.ItemChanged")
                                                .replaceAll("%item%", ItemUtils.getItemName(material.getItem())),
                                        response.getPlayer());
                            } else {
                                FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.SetItem.UnknownItem"), response.getPlayer());
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.SetItem.StockNotNull"), response.getPlayer());
                    }
                });
            });

        } else {
            // With no item yet there is no stock to guard, so this prompt skips the zero-stock
            // check that the other branch makes.
            itemlore.addAll(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.Management.Item-None.Lore")));
            setButton(4, GuiUtils.createButtonItem(
                    CompatibleMaterial.BARRIER.getItem(),
                    TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.Item-None.Title")),
                    itemlore
            ), event -> {
                ChatPrompt.showPrompt(instance, event.player, TextUtils.formatText(instance.getMessageConfig().getString("Messages.Management.SetItem.ChangeItem")), response -> {
                    try {
                        CompatibleMaterial material = CompatibleMaterial.getMaterial(response.getMessage());
                        if (material != null) {
                            shop.setItem(material);
                            instance.getDataManager().writeData(shop);
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.SetItem.ItemChanged")
                                            .replaceAll("%item%", ItemUtils.getItemName(material.getItem())),
                                    response.getPlayer());
                        } else {
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.SetItem.UnknownItem"), response.getPlayer());
                        }
                    } catch (Exception ignored) {
                    }
                });
            });
        }

        List<String> removeLore = new ArrayList<String>();
        removeLore.addAll(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.Management.Remove.Lore")));
        // Slot 40 deletes the shop.
        setButton(40, GuiUtils.createButtonItem(
                CompatibleMaterial.TNT.getItem(),
                TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.Remove.Title")),
                removeLore
        ), event -> {
            // Removal needs a shift click. A plain click on the TNT button does nothing, and so
            // does a second shift click before the menu closes, once the shop is gone.
            if (event.clickType.isShiftClick() && instance.getShopManager().isShop(shop.getLocation())) {
                // Stock is dropped only when an item is set, since the drop needs its material.
                if (shop.getStock() != 0 && shop.getItem() != null) {
                    // Any remaining stock is dropped at the shop's location in stacks of at most
                    // the material's max stack size before the shop is deleted.
                    int maxStackSize = shop.getItem().getMaterial().getMaxStackSize();
                    // Example: stock 100 with a max stack size of 64 drops a stack of 64 and then
                    // one of 36.
                    for (int left = shop.getStock(); left > 0; left -= maxStackSize) {
                        shop.getLocation().getWorld().dropItem(shop.getLocation(), new ItemStack(shop.getItem().getMaterial(), Math.min(left, maxStackSize)));
                    }
                }
                // After deletion isShop is false for this location, so onClose skips the hologram
                // refresh.
                instance.getDataManager().deleteShop(shop);

                FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Removed"), event.player);

                // The menu closes 30 ticks later instead of at once, so the removal message is
                // seen with the menu still open.
                new DelayedTask(instance, this::close).run(30L);
            }
        });


        // Builds the %managers% text: each manager UUID is resolved to a name and joined with
        // commas.
        List<String> managerLore = new ArrayList<>();
        StringBuilder members = new StringBuilder();
        String placeholder = "";
        // A null manager list and an empty one both show "none".
        if (shop.getManagers() != null) {
            if (shop.getManagers().size() != 0) {
                for (UUID member : shop.getManagers()) {
                    members.append(Bukkit.getOfflinePlayer(member).getName()).append(",");
                }
                // Drops the trailing comma; for managers A and B the builder holds "A,B," and the
                // placeholder becomes "A,B".
                placeholder = members.substring(0, members.length() - 1);
            } else {
                placeholder = "none";
            }
        } else {
            placeholder = "none";
        }
        for (String line : TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.Management.Managers.Lore"))) {
            // Here the placeholder is filled after formatText has run on the line, unlike the
            // price and stock lore, where the line is formatted again after substitution.
            managerLore.add(line.replaceAll("%managers%", placeholder));
        }

        // Slot 42: a left click prompts for a manager to add and a right click prompts for one to
        // remove; other click types do nothing.
        setButton(42, GuiUtils.createButtonItem(
                CompatibleMaterial.WRITABLE_BOOK.getItem(),
                TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.Managers.Title")),
                managerLore
        ), event -> {
            if (event.clickType.isLeftClick()) {
                ChatPrompt.showPrompt(instance, event.player, TextUtils.formatText(instance.getMessageConfig().getString("Messages.Management.Managers.AddManager")), response -> {

                    // Bukkit.getPlayer matches online players by name, so a name of an offline
                    // player gets the UnknownPlayer message.
                    Player toPlayer = Bukkit.getPlayer(response.getMessage());

                    if (toPlayer != null) {
                        // The add goes through addManager on the data manager only when the UUID
                        // is not already in the list; otherwise AlreadyAMember goes to the menu's
                        // player.
                        if (!shop.getManagers().contains(toPlayer.getUniqueId()) && toPlayer.getUniqueId() != player.getUniqueId()) {
                            instance.getDataManager().addManager(shop, toPlayer.getUniqueId());
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Managers.AddSuccess").replaceAll("%player%", toPlayer.getName()), response.getPlayer());
                        } else {
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Managers.AlreadyAMember"), player);
                        }
                    } else {
                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Managers.UnknownPlayer"), response.getPlayer());
                    }
                });
            } else if (event.clickType.isRightClick()) {
                ChatPrompt.showPrompt(instance, event.player, TextUtils.formatText(instance.getMessageConfig().getString("Messages.Management.Managers.RemoveManager")), response -> {
                    Player toPlayer = Bukkit.getPlayer(response.getMessage());
                    if (toPlayer != null) {
                        // Membership is checked first, so the CantRemoveSelf message appears only
                        // when the player named themselves and is not in the list.
                        if (shop.getManagers().contains(toPlayer.getUniqueId())) {
                            instance.getDataManager().removeManager(shop, toPlayer.getUniqueId());
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Managers.RemoveSuccess").replaceAll("%player%", toPlayer.getName()), event.player);
                        } else if (event.player.getUniqueId() == toPlayer.getUniqueId()) {
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Managers.CantRemoveSelf"), event.player);
                        } else {
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Managers.NotAMember"), event.player);

                        }

                    } else {
                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Managers.UnknownPlayer"), response.getPlayer());
                    }
                });
            }
        });

        List<String> sellLore = new ArrayList<>();
        for (String x : TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.Management.SellPrice.Lore"))) {
            x = x
                    .replaceAll("%sellprice%", String.valueOf(shop.getSellPrice()));
            sellLore.add(TextUtils.formatText(x));
        }

        // Slot 20 sets the sell price; slot 24 below runs the same flow for the buy price.
        setButton(20, GuiUtils.createButtonItem(
                CompatibleMaterial.STONE_BUTTON.getItem(),
                TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.SellPrice.Title")),
                sellLore
        ), event -> {
            ChatPrompt.showPrompt(instance, event.player, TextUtils.formatText(instance.getMessageConfig().getString("Messages.Management.Price.ChangeSell")), response -> {
                double value;
                try {
                    value = Double.parseDouble(response.getMessage());
                    // NaN, infinity and negative values are thrown into the same catch as parse
                    // errors. Example: "2.5" sets 2.5, while "-5" or "abc" sends the failure
                    // message.
                    if (Double.isNaN(value) || Double.isInfinite(value) || value < 0) {
                        throw new NumberFormatException(response.getMessage());
                    }
                } catch (Exception ignored) {
                    FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Price.ChangeSellFailed"), response.getPlayer());
                    // On failure the old price is used, so the set and save below leave the shop
                    // as it was.
                    value = shop.getSellPrice();
                }

                shop.setSellPrice(value);
                AdvancedShops.getInstance().getDataManager().writeData(shop);
            });
        });

        List<String> buyLore = new ArrayList<>();
        for (String x : TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.Management.BuyPrice.Lore"))) {
            x = x
                    .replaceAll("%buyprice%", String.valueOf(shop.getBuyPrice()));
            buyLore.add(TextUtils.formatText(x));

        }

        setButton(24, GuiUtils.createButtonItem(
                CompatibleMaterial.STONE_BUTTON.getItem(),
                TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.BuyPrice.Title")),
                buyLore
        ), event -> {
            ChatPrompt.showPrompt(instance, event.player, TextUtils.formatText(instance.getMessageConfig().getString("Messages.Management.Price.ChangeBuy")), response -> {
                double value;
                try {
                    value = Double.parseDouble(response.getMessage());
                    // Same rejection as the sell price: only finite values of zero or more are
                    // accepted.
                    if (Double.isNaN(value) || Double.isInfinite(value) || value < 0) {
                        throw new NumberFormatException(response.getMessage());
                    }
                } catch (Exception ignored) {
                    FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Price.ChangeBuyFailed"), response.getPlayer());
                    // Falls back to the current buy price, so a bad reply changes nothing.
                    value = shop.getBuyPrice();
                }

                shop.setBuyPrice(value);
                AdvancedShops.getInstance().getDataManager().writeData(shop);
            });
        });

        List<String> stockLore = new ArrayList<>();
        for (String x : TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getStringList("Gui.Management.Stock.Lore"))) {
            x = x
                    .replaceAll("%stock%", String.valueOf(shop.getStock()));
            stockLore.add(TextUtils.formatText(x));

        }

        // Slot 22 moves stock: a left click deposits from the menu player's inventory and a right
        // click withdraws into it.
        setButton(22, GuiUtils.createButtonItem(
                CompatibleMaterial.CHEST.getItem(),
                TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Gui.Management.Stock.Title")),
                stockLore
        ), event -> {
            // Stock can't move while the shop has no item.
            if (shop.getItem() == null) return;
            if (event.clickType.isLeftClick()) {
                ChatPrompt.showPrompt(instance, event.player, TextUtils.formatText(instance.getMessageConfig().getString("Messages.Management.Stock.AddStock"))
                        .replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())), response -> {
                    int value;
                    try {
                        // A reply that is not a whole number becomes 0 after the message, and the
                        // value > 0 check then skips all work; typed zero or negative numbers are
                        // ignored with no message.
                        value = Integer.parseInt(response.getMessage());
                    } catch (Exception ignored) {
                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Stock.FailedUseNumber"),
                                response.getPlayer());
                        value = 0;
                    }

                    if (value > 0) {
                        // containsAtLeast sums the similar items across slots, so the total may be
                        // spread over many stacks.
                        if (player.getInventory().containsAtLeast(shop.getItem().getItem(), value)) {
                            int amount = value;
                            // Walks the slots and takes from each similar stack until the amount
                            // is met. Example: depositing 70 from stacks of 64 and 10 empties the
                            // first stack, leaving 6 to take, and drops the second stack to 4.
                            for (int i = 0; i < player.getInventory().getSize(); i++) {
                                ItemStack invItem = player.getInventory().getItem(i);
                                if (invItem != null && amount != 0) {
                                    if (invItem.isSimilar(shop.getItem().getItem())) {
                                        if (invItem.getAmount() >= amount) {
                                            invItem.setAmount(invItem.getAmount() - amount);
                                            amount = 0;
                                            break;
                                        } else {
                                            int currentStackAmount = invItem.getAmount();
                                            invItem.setAmount(0);
                                            amount -= currentStackAmount;
                                        }
                                    }
                                }
                            }
                            // Stock rises by the full amount asked, because the check above
                            // ensured that many items were there to remove.
                            shop.setStock(shop.getStock() + value);
                            instance.getDataManager().writeData(shop);
                            FormatUtils.sendPrefixedMessage(AdvancedShops.getInstance().getMessageConfig().getString("Messages.Management.Stock.AddSuccess")
                                            .replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem()))
                                            .replaceAll("%amount%", String.valueOf(value)),
                                    player);
                        } else {
                            FormatUtils.sendPrefixedMessage(AdvancedShops.getInstance().getMessageConfig().getString("Messages.Management.Stock.NotEnoughItemsInInventory"), player);
                        }
                    }
                });
            } else if (event.clickType.isRightClick()) {
                ChatPrompt.showPrompt(instance, event.player, TextUtils.formatText(instance.getMessageConfig().getString("Messages.Management.Stock.TakeStock"))
                        .replaceAll("%item%", ItemUtils.getItemName(shop.getItem().getItem())), response -> {
                    int value;
                    try {
                        value = Integer.parseInt(response.getMessage());
                    } catch (Exception ignored) {
                        FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Stock.FailedUseNumber"),
                                response.getPlayer());
                        value = 0;
                    }

                    if (value > 0) {
                        // A withdrawal may not exceed the stock. addItemsToInventory lowers the
                        // stock itself for each stack it places, and writeData then saves the new
                        // count.
                        if (value <= shop.getStock()) {
                            // Only the material is passed on, so withdrawn items are plain stacks
                            // of that material.
                            addItemsToInventory(player, shop.getItem().getMaterial(), value);
                            instance.getDataManager().writeData(shop);
                        } else {
                            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Stock.NotEnoughStock"), response.getPlayer());
                        }
                    }
                });
            }
        });
    }

    /**
     * Splits a withdrawal into full stacks plus a remainder and hands each to addStackToInventory,
     * which lowers the shop's stock per stack. Example: 150 of a material with max stack 64 gives
     * two stacks of 64 and one of 22.
     */
    public void addItemsToInventory(Player player, Material item, int amount) {
        Inventory inventory = player.getInventory();
        ItemStack stack = new ItemStack(item, amount);
        int maxStackSize = stack.getMaxStackSize();

        // An amount that fits in one stack goes straight through as a single stack.
        if (amount > maxStackSize) {
            // Calculate the number of full stacks and the remaining items
            int times = amount / maxStackSize;
            int leftOver = amount % maxStackSize;

            for (int i = 0; i < times; i++) {
                // Create a full stack
                ItemStack stackToAdd = new ItemStack(item, maxStackSize);
                addStackToInventory(stackToAdd, inventory, player, maxStackSize);
            }

            if (leftOver > 0) {
                // Create a stack with the remaining items
                ItemStack stackToAdd = new ItemStack(item, leftOver);
                addStackToInventory(stackToAdd, inventory, player, leftOver);
            }
        } else {
            addStackToInventory(stack, inventory, player, amount);
        }
    }

    /**
     * Places one stack. It goes ahead when the inventory has an empty slot or already holds at
     * least one similar item. Whatever does not fit is dropped at the player's feet, and the stock
     * still falls by the whole amount since those items left the shop. If neither condition holds,
     * stock is unchanged and the player is told there is no space.
     */
    private void addStackToInventory(ItemStack stack, Inventory inventory, Player player, int amount) {
        if (inventory.firstEmpty() != -1 || inventory.containsAtLeast(stack, 1)) {
            HashMap<Integer, ItemStack> excess = inventory.addItem(stack);
            if (!excess.isEmpty()) {
                FormatUtils.sendPrefixedMessage(
                        instance.getMessageConfig().getString("Messages.Management.Stock.NotEnoughInventorySpaceDropping"),
                        player
                );
                for (ItemStack i : excess.values()) {
                    // Each leftover stack is dropped one tick later through a DelayedTask with
                    // setAsync(false).
                    new DelayedTask(instance, () -> player.getLocation().getWorld().dropItem(player.getLocation(), i)).setAsync(false).run(1L);
                }
            }
            shop.setStock(shop.getStock() - amount);
        } else {
            FormatUtils.sendPrefixedMessage(instance.getMessageConfig().getString("Messages.Management.Stock.NotEnoughInventorySpace"), player);
        }
    }

    /**
     * Refreshes the hologram at once and again 120 ticks later, but only while a shop still exists
     * at this location; a deleted shop is skipped.
     */
    @Override
    public void onClose(@NotNull GuiManager manager, @NotNull Player player) {
        super.onClose(manager, player);
        if (instance.getShopManager().isShop(shop.getLocation())) {
            shop.updateHologram();
            new DelayedTask(instance, () -> shop.updateHologram()).run(120L);
        }
    }

    /**
     * Rebuilds the menu every five ticks, starting five ticks after scheduling; the run is skipped
     * while the inventory is missing or has no viewers.
     */
    private void runTask() {
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(instance, () -> {
            if (this.inventory == null || this.inventory.getViewers().size() == 0) return;
            constructGui();
        }, 5L, 5L);
    }
}
