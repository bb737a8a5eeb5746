/*
 * Plays each shop job through the HostTest harness, as a player would. run sends commands and
 * clicks, and answer types replies to menu prompts. Each test then checks the saved data.yml
 * through data(), the live shop through shop(), and inventories, balances, chat and world
 * entities. Every shop sits on the block at (0, 64, 0) and must be made first, by create mode or
 * createShop, before anyone trades with it. Two tests reload the host to show what survives.
 */
package io.obrilin.advancedshops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.obrilin.advancedshops.shop.Shop;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.junit.jupiter.api.Test;

/** One test a job, played as players do. */
class ShopJobsTest extends HostTest {

    @Test
    void startWritesSettingsAndBringsBackStoredShops() throws Exception {
        // Both files already exist before any reload, so starting the plugin is what writes them.
        File folder = new File(dir, "plugins/AdvancedShops");
        assertTrue(new File(folder, "config.yml").isFile());
        assertTrue(new File(folder, "messages.yml").isFile());

        // A shop is written into data.yml by hand, with the owner as UUID text and the location as
        // a map, and only the reload below makes the plugin read it.
        Files.writeString(new File(folder, "data.yml").toPath(), String.join("\n",
                "Shops:",
                "  Shop-0:",
                "    Status: Enabled",
                "    Item: GOLD_INGOT",
                "    Stock: 7",
                "    BuyPrice: 3.0",
                "    Owner: " + player("Alex").getUniqueId(),
                "    Location: {World: world, X: 0, Y: 64, Z: 0}"));
        host.reload();

        Shop shop = shop();
        assertEquals("GOLD_INGOT", String.valueOf(shop.getItem()));
        assertEquals(7, shop.getStock());
        assertEquals(3.0, shop.getBuyPrice());
        assertEquals(player("Alex").getUniqueId(), shop.getOwner());
    }

    @Test
    void createModeTurnsARightClickedChestIntoAShop() {
        run("cmd Alex advancedshops create");
        assertTrue(lastMessage("Alex").contains("Right-click a chest"));
        // In create mode this right click turns the block at (0, 64, 0) into Shop-0.
        run("right Alex 0 64 0");

        assertEquals("[AdvancedShops] Shop created", lastMessage("Alex"));
        assertEquals(player("Alex").getUniqueId().toString(), data().getString("Shops.Shop-0.Owner"));
        assertEquals(64, data().getInt("Shops.Shop-0.Location.Y"));
        List<Entity> entities = host.getWorld().getEntities();
        ItemDisplay display = (ItemDisplay) entities.stream().filter(e -> e.getType() == EntityType.ITEM_DISPLAY).findFirst().orElseThrow();
        // The display floats over the block centre (0 + 0.5 on x and z, 64 + 1.9 = 65.9 on y) and
        // shows a barrier while no item is set.
        assertEquals(new Location(host.getWorld(), 0.5, 65.9, 0.5), display.getLocation());
        assertEquals(Material.BARRIER, display.getItemStack().getType());
        // The stock stand is found only by its height, 64.75.
        ArmorStand stock = (ArmorStand) entities.stream().filter(e -> e.getLocation().getY() == 64.75).findFirst().orElseThrow();
        assertEquals("Stock: 0", ChatColor.stripColor(stock.getCustomName()));
        assertFalse(stock.isVisible());
        // create mode is over: the next right click opens the menu instead of another shop
        run("right Alex 0 64 0");
        assertEquals("Manage shop", openTitle("Alex"));
    }

    @Test
    void managementMenuChangesEveryPartOfTheShop() {
        run("cmd Alex advancedshops create", "right Alex 0 64 0");
        // Slots used here are 4 for the item, 24 buy price, 20 sell price, 22 stock, 38 status, 42
        // managers and 40 removal; on 22 and 42, LEFT adds and RIGHT takes away.
        answer("Alex", 4, "LEFT", "diamond");
        assertEquals("DIAMOND", data().getString("Shops.Shop-0.Item"));
        answer("Alex", 24, "LEFT", "2.5");
        answer("Alex", 20, "LEFT", "1");
        assertEquals(2.5, data().getDouble("Shops.Shop-0.BuyPrice"));
        assertEquals(1.0, data().getDouble("Shops.Shop-0.SellPrice"));

        run("give Alex DIAMOND 100");
        // Stocking takes items from Alex: 100 - 70 leaves 30, and taking 5 back gives stock 65 and
        // 35 in his inventory.
        answer("Alex", 22, "LEFT", "70");
        assertEquals(70, data().getInt("Shops.Shop-0.Stock"));
        assertEquals(30, count("Alex", Material.DIAMOND));
        answer("Alex", 22, "RIGHT", "5");
        assertEquals(65, data().getInt("Shops.Shop-0.Stock"));
        assertEquals(35, count("Alex", Material.DIAMOND));

        // Each click on 38 flips the status, first to Disabled with Enabled false, then back to
        // Enabled.
        run("right Alex 0 64 0", "click Alex 38");
        assertEquals("Disabled", data().getString("Shops.Shop-0.Status"));
        assertFalse(data().getBoolean("Shops.Shop-0.Enabled"));
        run("click Alex 38");
        assertEquals("Enabled", data().getString("Shops.Shop-0.Status"));

        answer("Alex", 42, "LEFT", "Cid");
        assertEquals(List.of(player("Cid").getUniqueId().toString()), data().getStringList("Shops.Shop-0.Managers"));
        run("right Cid 0 64 0");
        assertEquals("Manage shop", openTitle("Cid"));
        run("close Cid");
        answer("Alex", 42, "RIGHT", "Cid");
        assertEquals(List.of(), data().getStringList("Shops.Shop-0.Managers"));

        // A plain click on 40 keeps the shop; removal needs a shift click.
        run("right Alex 0 64 0", "click Alex 40");
        assertTrue(shop() != null);
        // a second shift click before the menu closes removes nothing more
        run("click Alex 40 SHIFT_LEFT", "click Alex 40 SHIFT_LEFT", "tick 30");
        assertNull(shop());
        assertNull(data().getConfigurationSection("Shops.Shop-0"));
        assertNull(openTitle("Alex"));
        // Every entity left is cast to Item, so the display and stock stand must be gone; the 65
        // stocked diamonds drop as 64 plus 1.
        List<Integer> dropped = host.getWorld().getEntities().stream().map(e -> ((Item) e).getItemStack().getAmount()).toList();
        assertEquals(List.of(64, 1), dropped);
    }

    @Test
    void customerBuysTheChosenAmount() {
        // As the numbers below work out, createShop(70) gives a diamond shop with 70 in stock that
        // sells at 2.5 each and buys at 1.0.
        createShop(70);
        run("money Bea 100", "left Bea 0 64 0");
        assertEquals("Buy Diamond", openTitle("Bea"));
        // The amount starts at 1, slot 16 adds 10 and slot 15 adds 1, so 31 buys 12 at 2.5 = 30
        // and stock goes from 70 to 58.
        run("click Bea 16", "tick 5", "click Bea 15", "tick 5", "click Bea 31");

        assertEquals(12, count("Bea", Material.DIAMOND));
        assertEquals(70.0, balance("Bea"));
        assertEquals(30.0, balance("Alex"));
        assertEquals(58, data().getInt("Shops.Shop-0.Stock"));
        assertEquals(12, data().getInt("Shops.Shop-0.ItemsBought"));
        assertEquals(30.0, data().getDouble("Shops.Shop-0.Profit"));
        assertEquals("[AdvancedShops] You bought 12x Diamond for $30.0", lastMessage("Bea"));
        assertEquals("[AdvancedShops] Bea bought 12x Diamond from your shop for $30.0", lastMessage("Alex"));
    }

    @Test
    void customerSellsTheChosenAmountThenAllTheRest() {
        createShop(0);
        run("money Alex 100", "give Bea DIAMOND 20", "right Bea 0 64 0");
        assertEquals("Sell Diamond", openTitle("Bea"));
        // Slot 15 raises the amount to 2, so Bea sells 2 at 1.0 and Alex pays 2 of his 100.
        run("click Bea 15", "tick 5", "click Bea 31");
        assertEquals(18, count("Bea", Material.DIAMOND));
        assertEquals(2.0, balance("Bea"));
        assertEquals(98.0, balance("Alex"));
        assertEquals(2, data().getInt("Shops.Shop-0.Stock"));
        assertEquals("[AdvancedShops] Bea sold 2x Diamond to your shop for $2.0", lastMessage("Alex"));

        // Slot 32 sells the other 18: Bea ends with 20, Alex with 80 and the stock with 20.
        run("tick", "click Bea 32");
        assertEquals(0, count("Bea", Material.DIAMOND));
        assertEquals(20.0, balance("Bea"));
        assertEquals(80.0, balance("Alex"));
        assertEquals(20, data().getInt("Shops.Shop-0.Stock"));
        assertEquals(20, data().getInt("Shops.Shop-0.ItemsSold"));
    }

    @Test
    void reloadKeepsShopsManagersAndStats() {
        createShop(10);
        answer("Alex", 42, "LEFT", "Cid");
        // Bea buys 2 at 2.5, so after the reload the stock should be 10 - 2 = 8 and the profit
        // 5.0.
        run("close Alex", "money Bea 100", "left Bea 0 64 0", "click Bea 15", "tick 5", "click Bea 31", "close Bea");
        host.reload();

        Shop shop = shop();
        assertEquals(8, shop.getStock());
        assertEquals(2, shop.getItemsBought());
        assertEquals(5.0, shop.getProfit());
        assertEquals(2.5, shop.getBuyPrice());
        assertEquals(List.of(player("Cid").getUniqueId()), shop.getManagers());
        run("right Cid 0 64 0");
        assertEquals("Manage shop", openTitle("Cid"));
    }

}
