/*
 * Checks the rules under the shop jobs through the same harness. It covers which id a new shop
 * takes, what loading skips or deletes, and which prices, items and amounts are refused and with
 * what message. It also covers how stock and sales pick items from an inventory, when a customer
 * is turned away, and how formatStats shortens numbers. Each test builds its own shop first with
 * createShop or createShopAt.
 */
package io.obrilin.advancedshops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.obrilin.advancedshops.utils.FormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** The rules and refusals that the jobs rest on. */
class ShopRulesTest extends HostTest {

    /**
     * Blocks in the test world start as air, so a chest is placed at (x, 64, 0) before create mode
     * uses it.
     */
    private void createShopAt(int x) {
        run("block " + x + " 64 0 CHEST", "cmd Alex advancedshops create", "right Alex " + x + " 64 0");
    }

    /**
     * Shops at x 0, 2 and 4 get ids 0, 1 and 2. Removing the one at x 2 frees id 1, so the shop at
     * x 6 becomes Shop-1, not Shop-3, and Shop-2 stays at x 4.
     */
    @Test
    void newShopTakesTheLowestFreeId() {
        createShopAt(0);
        createShopAt(2);
        createShopAt(4);
        run("right Alex 2 64 0", "click Alex 40 SHIFT_LEFT");
        assertNull(data().getConfigurationSection("Shops.Shop-1"));
        createShopAt(6);
        assertEquals(6, data().getInt("Shops.Shop-1.Location.X"));
        assertEquals(4, data().getInt("Shops.Shop-2.Location.X"));
    }

    @Test
    void loadSkipsShopsOfMissingWorldsAndDropsShopsWithoutChest() throws Exception {
        // Shop-0 is pointed at a world named nether and Shop-1 loses its chest. After the reload
        // neither is loaded, but only the chestless one is deleted from data.yml.
        createShopAt(0);
        createShopAt(2);
        FileConfiguration data = data();
        data.set("Shops.Shop-0.Location.World", "nether");
        data.save(new File(dir, "plugins/AdvancedShops/data.yml"));
        run("block 2 64 0 AIR");
        host.reload();

        assertEquals(0, AdvancedShops.getInstance().getShopManager().getShops().size());
        assertNotNull(data().getConfigurationSection("Shops.Shop-0"));
        assertNull(data().getConfigurationSection("Shops.Shop-1"));
    }

    @Test
    void removingAReloadedShopLeavesNoHologram() {
        createShop(0);
        host.reload();
        // After a reload, removing the shop must leave no entity at all, hologram parts included;
        // with nothing stocked, nothing drops.
        run("right Alex 0 64 0", "click Alex 40 SHIFT_LEFT", "tick 200");
        assertEquals(List.of(), host.getWorld().getEntities());
    }

    @Test
    void pricePromptRefusesWhatIsNoPrice() {
        createShop(0);
        // Words, NaN, Infinity and -1 are each refused and the buy price stays 2.5; -0.5 leaves
        // the sell price at 1.0, while 0 is accepted.
        for (String price : new String[] {"cheap", "NaN", "Infinity", "-1"}) {
            answer("Alex", 24, "LEFT", price);
            assertEquals("[AdvancedShops] That is not a valid price", lastMessage("Alex"));
            assertEquals(2.5, data().getDouble("Shops.Shop-0.BuyPrice"));
        }
        answer("Alex", 20, "LEFT", "-0.5");
        assertEquals(1.0, data().getDouble("Shops.Shop-0.SellPrice"));
        answer("Alex", 24, "LEFT", "0");
        assertEquals(0.0, data().getDouble("Shops.Shop-0.BuyPrice"));
    }

    @Test
    void itemPromptRefusesUnknownItemsAndChangesWhileStocked() {
        createShop(0);
        answer("Alex", 4, "LEFT", "moonstone");
        assertEquals("[AdvancedShops] There is no item by that name", lastMessage("Alex"));
        // Item names match in any case, so Gold_Ingot is saved as GOLD_INGOT; once 3 are stocked,
        // the item can't change.
        answer("Alex", 4, "LEFT", "Gold_Ingot");
        assertEquals("GOLD_INGOT", data().getString("Shops.Shop-0.Item"));

        run("give Alex GOLD_INGOT 3");
        answer("Alex", 22, "LEFT", "3");
        answer("Alex", 4, "LEFT", "diamond");
        assertEquals("[AdvancedShops] Take all stock out before changing the item", lastMessage("Alex"));
        assertEquals("GOLD_INGOT", data().getString("Shops.Shop-0.Item"));
    }

    @Test
    void stockMovesOnlyWhatIsThere() {
        createShop(0);
        run("give Alex DIAMOND 5");
        // With 5 diamonds, stocking 6 is refused, and so is text that isn't a whole number; after
        // all 5 are stocked, taking out 6 is refused too.
        answer("Alex", 22, "LEFT", "6");
        assertEquals("[AdvancedShops] You don't have that many items", lastMessage("Alex"));
        answer("Alex", 22, "LEFT", "many");
        assertEquals("[AdvancedShops] Please type a whole number", lastMessage("Alex"));
        assertEquals(0, data().getInt("Shops.Shop-0.Stock"));
        assertEquals(5, count("Alex", Material.DIAMOND));

        answer("Alex", 22, "LEFT", "5");
        answer("Alex", 22, "RIGHT", "6");
        assertEquals("[AdvancedShops] The shop doesn't hold that many items", lastMessage("Alex"));
        assertEquals(5, data().getInt("Shops.Shop-0.Stock"));
        assertEquals(0, count("Alex", Material.DIAMOND));
    }

    @Test
    void stockButtonDoesNothingBeforeAnItemIsSet() {
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors));
        try {
            // System.err is captured around the clicks and restored in finally; empty output shows
            // the stock button threw nothing while no item was set.
            run("cmd Alex advancedshops create", "right Alex 0 64 0", "right Alex 0 64 0", "click Alex 22 LEFT", "click Alex 22 RIGHT");
        } finally {
            System.setErr(err);
        }
        assertEquals("", errors.toString());
        assertEquals("Manage shop", openTitle("Alex"));
    }

    @Test
    void stockAndSalesLeaveRenamedItemsOfTheSameMaterial() {
        // Each player holds 5 renamed diamonds in slot 0 plus 3 plain ones. Stocking 3 and selling
        // 3 (1 + 1 + 1) take only plain ones, so the stock is 3 + 3 = 6.
        createShop(0);
        ItemStack named = new ItemStack(Material.DIAMOND, 5);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Heirloom");
        named.setItemMeta(meta);
        player("Alex").getInventory().setItem(0, named);
        player("Bea").getInventory().setItem(0, named);
        run("give Alex DIAMOND 3", "give Bea DIAMOND 3", "money Alex 100");
        answer("Alex", 22, "LEFT", "3");
        run("close Alex", "right Bea 0 64 0", "click Bea 15", "tick 5", "click Bea 15", "tick 5", "click Bea 31");
        assertEquals(named, player("Alex").getInventory().getItem(0));
        assertEquals(named, player("Bea").getInventory().getItem(0));
        assertEquals(6, data().getInt("Shops.Shop-0.Stock"));
    }

    @Test
    void stockAndSalesTakeItemsFromTheLastStorageSlot() {
        createShop(0);
        // 2240 cobblestone is 35 stacks of 64, so the diamonds land in the last of the 36 storage
        // slots. Stocking 5 leaves 15, and Bea's sale of 2 leaves her 18 and the stock at 5 + 2 =
        // 7.
        run("give Alex COBBLESTONE 2240", "give Alex DIAMOND 20");
        answer("Alex", 22, "LEFT", "5");
        assertEquals(15, count("Alex", Material.DIAMOND));

        run("close Alex", "money Alex 100", "give Bea COBBLESTONE 2240", "give Bea DIAMOND 20");
        run("right Bea 0 64 0", "click Bea 15", "tick 5", "click Bea 31");
        assertEquals(18, count("Bea", Material.DIAMOND));
        assertEquals(7, data().getInt("Shops.Shop-0.Stock"));
    }

    @Test
    void purchaseRefusedWithoutMoneyOrRoom() {
        createShop(10);
        // With 2, Bea can't pay 2.5 for one diamond. Then BlockOnFullInventory is set and 2304 =
        // 36 × 64 cobblestone fills every slot, so the purchase is refused and no stock or money
        // moves.
        run("money Bea 2", "left Bea 0 64 0", "click Bea 31");
        assertEquals("[AdvancedShops] You don't have enough money", lastMessage("Bea"));
        assertEquals(2.0, balance("Bea"));

        AdvancedShops.getInstance().getMainConfig().set("Settings.BlockOnFullInventory", true);
        run("money Bea 100", "give Bea COBBLESTONE 2304", "click Bea 31");
        assertEquals("[AdvancedShops] Your inventory is full", lastMessage("Bea"));
        assertEquals(10, data().getInt("Shops.Shop-0.Stock"));
        assertEquals(100.0, balance("Bea"));
        assertEquals(0.0, balance("Alex"));
    }

    @Test
    void purchaseOnAFullInventoryFillsTheStackToTheItemsMaximumAndDropsTheRest() {
        run("cmd Alex advancedshops create", "right Alex 0 64 0");
        answer("Alex", 4, "LEFT", "ender_pearl");
        answer("Alex", 24, "LEFT", "1");
        run("give Alex ENDER_PEARL 30");
        answer("Alex", 22, "LEFT", "30");
        run("close Alex", "money Bea 100", "give Bea COBBLESTONE 2240", "give Bea ENDER_PEARL 10");
        run("left Bea 0 64 0", "click Bea 16", "tick 5", "click Bea 31");
        assertEquals(16, player("Bea").getInventory().getItem(35).getAmount());
        Item dropped = (Item) host.getWorld().getEntities().stream().filter(e -> e instanceof Item).findFirst().orElseThrow();
        assertEquals(5, dropped.getItemStack().getAmount());
        assertEquals(19, data().getInt("Shops.Shop-0.Stock"));
    }

    @Test
    void saleRefusedWhenOwnerCantPayOrSellerLacksItems() {
        createShop(0);
        // Before Alex has money, Bea's sale of 1 at 1.0 is refused; after he is paid, an amount of
        // 2 is refused because she holds only 1.
        run("give Bea DIAMOND 1", "right Bea 0 64 0", "click Bea 31");
        assertEquals("[AdvancedShops] The shop owner doesn't have enough money", lastMessage("Bea"));

        run("money Alex 100", "click Bea 15", "tick 5", "click Bea 31");
        assertEquals("[AdvancedShops] You don't have enough items to sell", lastMessage("Bea"));
        assertEquals(1, count("Bea", Material.DIAMOND));
        assertEquals(0, data().getInt("Shops.Shop-0.Stock"));
        assertEquals(100.0, balance("Alex"));
    }

    @Test
    void customerClicksRefusedOnShopsThatCantTrade() {
        // Left click buys and right click sells. With no item set, Bea gets NoItemSet; before a
        // price is set, each side is disabled; with a buy price but no stock, she gets NoStock; a
        // disabled shop opens no menu.
        run("cmd Alex advancedshops create", "right Alex 0 64 0", "left Bea 0 64 0");
        assertEquals("[AdvancedShops] NoItemSet", lastMessage("Bea"));

        answer("Alex", 4, "LEFT", "diamond");
        run("close Alex", "left Bea 0 64 0");
        assertEquals("[AdvancedShops] Buying Disabled", lastMessage("Bea"));
        run("right Bea 0 64 0");
        assertEquals("[AdvancedShops] Selling Disabled", lastMessage("Bea"));

        answer("Alex", 24, "LEFT", "2");
        run("close Alex", "left Bea 0 64 0");
        assertEquals("[AdvancedShops] NoStock", lastMessage("Bea"));

        run("right Alex 0 64 0", "click Alex 38", "close Alex", "left Bea 0 64 0");
        assertEquals("[AdvancedShops] Disabled", lastMessage("Bea"));
        assertNull(openTitle("Bea"));
    }

    @Test
    void statsShortenToThousandsMillionsAndBillions() {
        // 999.4 rounds to 999 and negatives stay plain; 1234 / 1000 = 1.234 shows as 1.23k, and
        // trailing zeros go, as in 2.5M and 3B.
        assertEquals("999", FormatUtils.formatStats(999.4));
        assertEquals("-5", FormatUtils.formatStats(-5));
        assertEquals("1.23k", FormatUtils.formatStats(1_234));
        assertEquals("2.5M", FormatUtils.formatStats(2_500_000));
        assertEquals("3B", FormatUtils.formatStats(3_000_000_000D));
    }

}
