/* Stand-in for the Bukkit API's base class of a plug-in, which the server creates from plugin.yml. */
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
    public void onEnable() {
    }

    /** Handles a command that plugin.yml declares; false makes the server show its usage. */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
