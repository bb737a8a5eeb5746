// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.scheduler;

/**
 * Only cancel() here; Bukkit's BukkitTask also has getTaskId() and isCancelled().
 */
public interface BukkitTask {
    void cancel();
}
