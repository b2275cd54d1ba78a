/*
 * Stand-in for a Minecraft server, which no registry reachable here serves: it loads each
 * plugin.yml on the class path, then reads standard input as commands typed by one online player.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {
    /** Each command that a plugin.yml declares, in lower case, and the plug-in that handles it. */
    public static final Map<String, JavaPlugin> commands = new HashMap<>();

    /** Starts the server; end of input stops it. */
    public static void main(String[] args) throws IOException {
        loadPlugins();
        Player player = message -> System.out.println("[Player] " + message);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            dispatch(player, line);
        }
    }

    /** Drops the plug-ins loaded before, then creates and enables each one that a plugin.yml names. */
    public static synchronized void loadPlugins() {
        commands.clear();
        try {
            Enumeration<URL> files = ConsoleServer.class.getClassLoader().getResources("plugin.yml");
            while (files.hasMoreElements()) {
                Map<String, Object> yml;
                try (InputStream in = files.nextElement().openStream()) {
                    yml = new Yaml().load(in);
                }
                JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"))
                        .getDeclaredConstructor().newInstance();
                for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) {
                    commands.put(name.toString().toLowerCase(), plugin);
                }
                System.out.println("[Server] Enabling " + yml.get("name") + " v" + yml.get("version"));
                plugin.onEnable();
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plug-ins", e);
        }
    }

    /** Runs a line that the player typed, such as "/sreload-set3", as a command. */
    public static synchronized void dispatch(Player player, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        String name = words[0].toLowerCase();
        JavaPlugin plugin = commands.get(name);
        if (plugin == null) {
            player.sendMessage("Unknown command.");
        } else if (!plugin.onCommand(player, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            player.sendMessage("Usage: /" + words[0]);
        }
    }
}
