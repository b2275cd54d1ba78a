/* Stand-in for the Bukkit API's plug-in manager. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    /** The console server fires no events, so a listener has nothing to be registered for. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
    }
}
