package io.obrilin.advancedshops;

import io.obrilin.advancedshops.shop.Shop;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import server.ConsoleServer;

/**
 * Loads the plugin in the console host, as a server does, with Alex, Bea and Cid online and a
 * chest at 0 64 0; tests then act through the host's actions.
 */
abstract class HostTest {

    @TempDir
    File dir;
    ConsoleServer host;

    @BeforeEach
    void startServer() {
        // A fresh temporary folder per test, so no data file carries over.
        host = new ConsoleServer(dir);
        // Server output is thrown away.
        host.getServer().setSink(line -> { });
        run("join Alex", "join Bea", "join Cid", "block 0 64 0 CHEST");
    }

    @AfterEach
    void stopServer() {
        host.disable();
    }

    void run(String... lines) {
        for (String line : lines) {
            host.run(line);
        }
    }

    Player player(String name) {
        return host.player(name);
    }

    String lastMessage(String name) {
        List<String> messages = player(name).getMessages();
        // "" when the player has had no message; colour codes are stripped.
        return messages.isEmpty() ? "" : ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    /** Opens the shop at 0 64 0, clicks the slot and answers the chat prompt that follows. */
    void answer(String name, int slot, String click, String answer) {
        // The tick runs the answer handler, which ChatPrompt schedules on the main thread.
        run("right " + name + " 0 64 0", "click " + name + " " + slot + " " + click, "chat " + name + " " + answer, "tick");
    }

    /** Alex's shop at 0 64 0 selling diamonds, bought for 2.5 and sold for 1, with that stock. */
    void createShop(int stock) {
        run("cmd Alex advancedshops create", "right Alex 0 64 0");
        // Slot 4 sets the item, 24 the price paid to buy, 20 the price paid on selling, and 22 the
        // stock.
        answer("Alex", 4, "LEFT", "diamond");
        answer("Alex", 24, "LEFT", "2.5");
        answer("Alex", 20, "LEFT", "1");
        // With a stock of 0, Alex is given nothing and no stock is added.
        if (stock > 0) {
            run("give Alex DIAMOND " + stock);
            answer("Alex", 22, "LEFT", String.valueOf(stock));
        }
        run("close Alex");
    }

    Shop shop() {
        return AdvancedShops.getInstance().getShopManager().getShops().get(new Location(host.getWorld(), 0, 64, 0));
    }

    /** data.yml as it stands on disk. */
    FileConfiguration data() {
        // Read from disk, so it shows only what has been saved.
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/AdvancedShops/data.yml"));
    }

    double balance(String name) {
        return host.getEconomy().getBalance(player(name));
    }

    int count(String name, Material material) {
        int amount = 0;
        for (ItemStack item : player(name).getInventory().getContents()) {
            // Empty slots are null; stacks of the material are summed.
            amount += item != null && item.getType() == material ? item.getAmount() : 0;
        }
        return amount;
    }

    String openTitle(String name) {
        // Null when nothing is open; colour codes are stripped.
        return player(name).getOpenInventory() == null ? null : ChatColor.stripColor(player(name).getOpenInventory().getTitle());
    }

}
