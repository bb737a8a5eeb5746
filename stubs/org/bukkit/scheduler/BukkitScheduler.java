// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.Plugin;

// Tasks run only when the host calls tick(); nothing runs on other threads.
public class BukkitScheduler {
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private int nextId = 1;
    private int currentTick;

    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable run;
        final long period; // 0 = run once
        long due;
        boolean cancelled;

        Task(Plugin plugin, Runnable run, long delay, long period) {
            this.id = nextId++;
            this.plugin = plugin;
            this.run = run;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
        }

        public void cancel() {
            cancelled = true;
            tasks.remove(id);
        }
    }

    private Task add(Plugin plugin, Runnable run, long delay, long period) {
        Task t = new Task(plugin, run, delay, period);
        tasks.put(t.id, t);
        return t;
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
        return add(plugin, run, delay, Math.max(1, period)).id;
    }

    public void cancelTask(int id) {
        Task t = tasks.get(id);
        if (t != null) t.cancel();
    }

    public BukkitTask runTask(Plugin plugin, Runnable run) { return add(plugin, run, 1, 0); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable run, long delay) { return add(plugin, run, delay, 0); }

    // No real async thread here: runs on the same tick loop as the sync tasks.
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable run, long delay) { return add(plugin, run, delay, 0); }

    public void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(tasks.values())) if (t.plugin == plugin) t.cancel();
    }

    // Advances one tick and runs every task due now, in id order.
    public void tick() {
        currentTick++;
        for (Task t : new ArrayList<>(tasks.values())) {
            if (t.cancelled || t.due > currentTick) continue;
            if (t.period > 0) t.due += t.period;
            else tasks.remove(t.id);
            try {
                t.run.run();
            } catch (Exception e) { // errors (e.g. a test's AssertionError) propagate
                // Bukkit's scheduler logs a failing task through the owning plugin's logger, not
                // to standard error.
                System.err.println("Task #" + t.id + " threw an exception");
                e.printStackTrace();
            }
        }
    }
}
