/*
 * Stand-in for the Bukkit API, which no registry reachable here serves: only the members that
 * the plug-in calls, doing their work on the console server in the package server.
 */
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import server.ConsoleServer;

public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Sends the message to every online player, which the console server prints. */
    public static void broadcastMessage(String message) {
        System.out.println("[Broadcast] " + message);
    }

    /** Drops the loaded plug-ins, then loads and enables fresh instances from plugin.yml. */
    public static void reload() {
        ConsoleServer.loadPlugins();
    }
}
