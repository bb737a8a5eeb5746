/*
 * Holds at most one pending question per player in a static map shared by every prompt. showPrompt
 * closes the player's inventory, sends the question and stores the prompt. The listener takes it
 * out on that player's next chat line, cancels the event and hands the line to the handler in a
 * task on the plugin's main thread, since chat events arrive asynchronously.
 */
package com.norbero.core.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

/**
 * Asks a player a question in chat. The player's next chat line is the answer: no one else sees it,
 * and the handler gets it once, on the main thread.
 */
public class ChatPrompt implements Listener {

    private static final Map<UUID, ChatPrompt> prompts = new HashMap<>();
    private static Plugin listening;

    private final Plugin plugin;
    private final ChatConfirmHandler handler;

    private ChatPrompt(Plugin plugin, ChatConfirmHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    public static void showPrompt(Plugin plugin, Player player, String message, ChatConfirmHandler handler) {
        player.closeInventory();
        player.sendMessage(message);
        ChatPrompt prompt = new ChatPrompt(plugin, handler);
        // A new prompt for the same player replaces the old one, whose handler is then never
        // called.
        prompts.put(player.getUniqueId(), prompt);
        // One listener serves every prompt of the plugin, registered with its first prompt.
        if (listening != plugin) {
            Bukkit.getPluginManager().registerEvents(prompt, plugin);
            listening = plugin;
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        // Removing rather than reading means each prompt is answered at most once, and players
        // without one chat as usual.
        ChatPrompt prompt = prompts.remove(event.getPlayer().getUniqueId());
        if (prompt == null) {
            return;
        }
        // Cancelling hides the answer from other players, and the LOWEST priority makes this
        // handler run before the others.
        event.setCancelled(true);
        ChatConfirmEvent response = new ChatConfirmEvent(event.getPlayer(), event.getMessage());
        Bukkit.getScheduler().runTask(prompt.plugin, () -> prompt.handler.onChat(response));
    }

    public interface ChatConfirmHandler {
        void onChat(ChatConfirmEvent event);
    }

    public static class ChatConfirmEvent {

        private final Player player;
        private final String message;

        public ChatConfirmEvent(Player player, String message) {
            this.player = player;
            this.message = message;
        }

        public Player getPlayer() {
            return player;
        }

        public String getMessage() {
            return message;
        }

    }

}
