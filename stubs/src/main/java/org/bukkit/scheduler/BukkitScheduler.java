/* Stand-in for the Bukkit API's scheduler: it hands tasks to the console server's thread. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

import server.ConsoleServer;

public class BukkitScheduler {
    /** Runs the task on the server thread, after the work already waiting there. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        ConsoleServer.tasks.add(task);
    }
}
