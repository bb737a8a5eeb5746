// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /**
     * Only the executor runs here; Bukkit also checks the plugin state and permission and sends
     * the usage text on false.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        CommandExecutor ex = executor != null ? executor : owner instanceof CommandExecutor c ? c : null;
        return ex != null && ex.onCommand(sender, this, label, args);
    }
}
