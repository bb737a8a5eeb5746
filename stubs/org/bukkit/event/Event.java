// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
}
