/*
 * Stand-in for a Minecraft server, which no registry reachable here serves: it loads each
 * plugin.yml on the class path, then runs each line of standard input as a command on its one server
 * thread: a line that begins with / is typed by one online player, any other at the console.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {
    /** Each command that a plugin.yml declares, in lower case, and the plug-in that handles it. */
    public static final Map<String, JavaPlugin> commands = new HashMap<>();

    /** The work that waits for the server thread, in turn: typed commands and the plug-ins' tasks. */
    public static final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    /** Starts the server; end of input stops it. */
    public static void main(String[] args) throws InterruptedException {
        loadPlugins();
        Player player = message -> System.out.println("[Player] " + message);
        CommandSender console = message -> System.out.println("[Console] " + message);
        Runnable end = () -> {};
        Thread input = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null;) {
                    String typed = line;
                    tasks.add(() -> dispatch(typed.startsWith("/") ? player : console, typed));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                tasks.add(end);
            }
        });
        input.setDaemon(true);
        input.start();
        for (Runnable task; (task = tasks.take()) != end;) {
            task.run();
        }
    }

    /** Drops the plug-ins loaded before, then creates and enables each one that a plugin.yml names. */
    public static void loadPlugins() {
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

    /** Runs a line that the sender typed, such as "/sreload-set3" or "sreload-set3", as a command. */
    public static void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        String name = words[0].toLowerCase();
        JavaPlugin plugin = commands.get(name);
        if (plugin == null) {
            sender.sendMessage("Unknown command.");
        } else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage("Usage: /" + words[0]);
        }
    }
}
