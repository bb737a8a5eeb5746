package com.norbero.core.utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Runs a SlimeRunnable once after a number of ticks, then its onComplete. It runs on the main
 * thread unless set to run asynchronously.
 */
public class DelayedTask {

    private final Plugin plugin;
    private final SlimeRunnable runnable;
    private boolean async = false;

    public DelayedTask(Plugin plugin, SlimeRunnable runnable) {
        this.plugin = plugin;
        this.runnable = runnable;
    }

    public DelayedTask setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * Ticks are server ticks, 20 to a second.
     */
    public void run(long ticks) {
        // onComplete follows run in the same task and on the same thread; it is skipped when run
        // throws.
        Runnable task = () -> {
            runnable.run();
            runnable.onComplete();
        };
        if (async) {
            // Async tasks must not use most of the Bukkit API.
            Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, task, ticks);
        } else {
            Bukkit.getScheduler().runTaskLater(plugin, task, ticks);
        }
    }

}
