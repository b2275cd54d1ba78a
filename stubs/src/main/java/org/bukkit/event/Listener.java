/* Stand-in for the Bukkit API's marker of a class that handles events. */
package org.bukkit.event;

public interface Listener {
}
