/*
 * Handles the advancedshops command. From a player with the single argument create, it turns on
 * the data manager's create mode for that player and explains what to click; any other use gets a
 * usage line.
 */
package io.obrilin.advancedshops;

import io.obrilin.advancedshops.utils.FormatUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /advancedshops create: the player's next right click on a chest makes it a shop.
 */
public class ShopCommand implements CommandExecutor {

    private final AdvancedShops instance;

    public ShopCommand(AdvancedShops instance) {
        this.instance = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player && args.length == 1 && args[0].equalsIgnoreCase("create")) {
            instance.getDataManager().setCreateMode((Player) sender, true);
            FormatUtils.sendPrefixedMessage("&7Right-click a chest to make it a shop, or left-click to cancel", (Player) sender);
            return true;
        }
        FormatUtils.sendPrefixedMessage("&7Usage: /" + label + " create (as a player)", sender);
        // Returning true even on misuse keeps Bukkit from also printing the command's usage from
        // plugin.yml.
        return true;
    }

}
