/*
 * Static helpers that send chat messages with the configured prefix, count a material in a
 * player's inventory, and shorten large numbers with k, M and B suffixes.
 */
package io.obrilin.advancedshops.utils;

import com.norbero.core.utils.TextUtils;

import io.obrilin.advancedshops.AdvancedShops;

import java.text.DecimalFormat;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FormatUtils {

    /**
     * Joins Messages.Prefix from the config and the message with one space, then formats the
     * result with TextUtils before sending.
     */
    public static void sendPrefixedMessage(String message, Player player) {
        player.sendMessage(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Messages.Prefix") + " " + message));
    }

    public static void sendPrefixedMessage(String message, CommandSender sender) {
        sender.sendMessage(TextUtils.formatText(AdvancedShops.getInstance().getMessageConfig().getString("Messages.Prefix") + " " + message));
    }

    public static int getAmountInInventory(Player player, Material material) {

        int amount = 0;

        // Empty slots come back as null and are skipped, and the amounts of all matching stacks
        // are summed.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == material) {
                amount += item.getAmount();
            }
        }

        return amount;
    }

    public static String formatStats(double stats) {
        final DecimalFormat df = new DecimalFormat("#.##");
        String value;
        // Divides by 100 and then by 10 to get units of the suffix, so 1,500 gives 1.5k and
        // 2,500,000 gives 2.5M. The #.## pattern keeps at most two decimals, so 1,234 gives 1.23k.
        // Values under 1,000, negatives included, are rounded to a whole number with no suffix.
        if (stats >= 1_000D && stats < 1_000_000D) {
            value = df.format((stats / 1_00) / 10D);
            value += "k";
        } else if (stats >= 1_000_000D && stats < 1_000_000_000D) {
            value = df.format((stats / 1_00_000) / 10D);
            value += "M";
        } else if (stats >= 1_000_000_000D) {
            value = df.format((stats / 1_00_000_000) / 10D);
            value += "B";
        } else {
            value = String.valueOf(Math.round(stats));
        }
        return value;
    }
}
