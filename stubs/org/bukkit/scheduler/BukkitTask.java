// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
    void cancel();
    boolean isCancelled();
}
