/*
 * Translates & colour codes into the server's section-sign codes, either for one string or line by
 * line into a new list, leaving the given list unchanged.
 */
package com.norbero.core.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class TextUtils {

    /** Turns & colour codes into the server's. */
    public static String formatText(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> formatText(List<String> lines) {
        List<String> formatted = new ArrayList<>();
        for (String line : lines) {
            formatted.add(formatText(line));
        }
        return formatted;
    }

}
