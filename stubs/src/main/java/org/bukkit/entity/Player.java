/* Stand-in for the Bukkit API's player: a command sender that is online on the server. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
