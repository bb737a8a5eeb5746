// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.command;

public class Command {
    private final String name;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
}
