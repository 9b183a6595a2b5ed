// Bukkit API stand-in: the server calls tick() 20 times a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<Task>();
    private long now;

    /**
     * Returns no task handle, unlike Bukkit's BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, now + delay, period));
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, 0);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    public void tick() {
        now++;
        for (Task t : new ArrayList<Task>(tasks))
            if (t.next <= now && tasks.contains(t)) {
                if (t.period == 0)
                    tasks.remove(t);
                t.next += t.period;
                t.task.run();
            }
    }

    private static class Task {

        JavaPlugin plugin;
        Runnable task;
        long next, period;

        Task(JavaPlugin plugin, Runnable task, long next, long period) {
            this.plugin = plugin;
            this.task = task;
            this.next = next;
            this.period = period;
        }
    }
}
