/*
 * Drives the Sreload plug-in through ConsoleServer the way a player would, reading broadcasts from
 * captured standard output and the player's private replies from a list. Each test reloads the
 * plug-ins in setup, types commands with type, and advances the countdown with tick. Tick calls
 * the timer's listener directly, then drains the server's task queue so scheduled work runs on the
 * test thread. Printed consumes the captured output, so each assertion sees only the lines since
 * the last read.
 */
package GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Timer;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.ConsoleServer;

/**
 * One test a job of the plug-in, loaded by the stand-in server from plugin.yml. A tick fires the
 * countdown's one-minute timer in place of waiting for it; the test thread is the server thread.
 */
class mainClassTest {
    static final String BROADCAST = "[Broadcast] §8[§e§lSreload§8] §7";
    static final String NOT_RUNNING = "§8[§e§lSreload§8] §7Перезапуск сервера не запущен.";
    static final String STARTED = "§8[§e§lSreload§8] §7Перезапуск сервера начался";

    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final List<String> told = new ArrayList<>();
    /**
     * Player has one method, so this reference makes a player whose replies are collected in told,
     * in the order they arrive.
     */
    final Player player = told::add;
    PrintStream console;

    @BeforeEach
    void startServer() {
        console = System.out;
        // Autoflush with UTF-8 ensures the Cyrillic and § text is already in the buffer when
        // printed decodes it with the same charset.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        ConsoleServer.loadPlugins();
        // Discards the "[Server] Enabling" line printed while loading, so each test starts with
        // empty output.
        out.reset();
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    mainClass plugin() {
        // Every command maps to the same instance, as the first test checks, so any name would
        // work. After a reload this lookup returns the new instance.
        return (mainClass) ConsoleServer.commands.get("sreload");
    }

    void type(String... lines) {
        for (String line : lines) {
            ConsoleServer.dispatch(player, line);
        }
    }

    /** Starts a countdown and lets its first minute pass. */
    mainClass startCountdown() {
        type("/sreload");
        mainClass plugin = plugin();
        tick(plugin, 1);
        return plugin;
    }

    /** Fires the plug-in's timer n times, runs the tasks waiting for the server thread, then returns what was printed. */
    List<String> tick(mainClass plugin, int n) {
        for (int k = 0; k < n; k++) {
            // Passes a null event to the first listener in place of waiting a minute for the Swing
            // timer, which must therefore have a listener.
            plugin.timer.getActionListeners()[0].actionPerformed(null);
        }
        // Runs queued tasks until the queue is empty, including tasks that were added while
        // earlier ones ran.
        for (Runnable task; (task = ConsoleServer.tasks.poll()) != null;) {
            task.run();
        }
        return printed();
    }

    /** Returns the lines printed since the last call. */
    List<String> printed() {
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        // Without the empty check, splitting "" would give one blank line. \R matches any line
        // break, so println's separator splits correctly on every platform.
        return printed.isEmpty() ? List.of() : List.of(printed.split("\\R"));
    }

    @Test
    void loadingDeclaresEachCommandForMainClassAndRoutesOnlyThose() {
        Set<String> names = new TreeSet<>(List.of("sreload", "sreload-stop", "sreload-pause"));
        for (int n = 1; n <= 10; n++) {
            names.add("sreload-set" + n);
            names.add("sreload-add" + n);
        }
        assertEquals(names, new TreeSet<>(ConsoleServer.commands.keySet()));
        assertEquals(Set.of(plugin()), Set.copyOf(ConsoleServer.commands.values()));
        // "/sreload-start" is not declared, so dispatch answers "Unknown command.". The next line
        // shows that the leading slash is optional.
        type("/sreload-stop", "/sreload-start");
        ConsoleServer.dispatch(told::add, "sreload-stop");
        assertEquals(List.of(NOT_RUNNING, "Unknown command.", NOT_RUNNING), told);
    }

    @Test
    void sreloadNotifiesAt10521MinutesThenReloadsTheServer() {
        type("/sreload");
        assertEquals(List.of(STARTED), told);
        mainClass plugin = plugin();
        assertTrue(plugin.timer.isRunning());
        // The first fire prints nothing until the queue is drained, so the broadcasts reach the
        // output through scheduled tasks, not directly from the timer.
        plugin.timer.getActionListeners()[0].actionPerformed(null);
        assertEquals(List.of(), printed());
        List<List<String>> minutes = new ArrayList<>(List.of(tick(plugin, 0)));
        for (int k = 1; k < 11; k++) {
            minutes.add(tick(plugin, 1));
        }
        List<String> none = List.of();
        // Index k holds minute k after the start. Only 10, 5, 2 and 1 remaining minutes are
        // announced (indexes 0, 5, 8 and 9), and index 10 reloads the server.
        assertEquals(List.of(List.of(BROADCAST + "Сервер перезапустится через 10 мин."), none, none, none, none,
                List.of(BROADCAST + "Сервер перезапустится через 5 мин."), none, none,
                List.of(BROADCAST + "Сервер перезапустится через 2 мин."), List.of(BROADCAST + "Сервер перезапустится через 1 мин."),
                List.of(BROADCAST + "Перезапуск сервера.", "[Server] Enabling Sreload v1.0")), minutes);
        assertFalse(plugin.timer.isRunning());
        // The reload loaded a fresh instance, and that instance can start a new countdown.
        assertNotSame(plugin, plugin());
        type("/sreload");
        assertTrue(plugin().timer.isRunning());
    }

    @Test
    void sreloadStopCancelsOnlyARunningCountdown() {
        type("/sreload-stop");
        mainClass plugin = startCountdown();
        Timer first = plugin.timer;
        // A second /sreload during a countdown only repeats STARTED. The first stop cancels the
        // countdown, and the second finds nothing running.
        type("/sreload", "/sreload-stop", "/sreload-stop");
        assertEquals(List.of(BROADCAST + "Перезапуск сервера отменён. Период 2 мин."), printed());
        assertFalse(first.isRunning());
        assertFalse(plugin.timer.isRunning());
        assertEquals(List.of(NOT_RUNNING, STARTED, STARTED, NOT_RUNNING), told);
    }

    @Test
    void sreloadPauseHaltsTheTimerAndStillAcceptsSetAndAdd() {
        type("/sreload-pause");
        mainClass plugin = startCountdown();
        type("/sreload-pause", "/sreload-set3", "/sreload-add4");
        assertEquals(List.of(BROADCAST + "Перезапуск сервера приостановлен. Период 2 мин.", BROADCAST + "Таймер установлен 3 мин.",
                BROADCAST + "До времени добавлено 4 мин."), printed());
        assertFalse(plugin.timer.isRunning());
        assertEquals(List.of(NOT_RUNNING, STARTED), told);
    }

    @Test
    void sreloadSetLeavesThatManyMinutesAndIsRefusedWhileIdle() {
        type("/sreload-set3");
        mainClass plugin = startCountdown();
        type("/sreload-set3");
        // Setting 3 minutes, then ticking: 3→2 and 2→1 are announced, and the next tick reloads.
        assertEquals(List.of(BROADCAST + "Таймер установлен 3 мин.", BROADCAST + "Сервер перезапустится через 2 мин.",
                BROADCAST + "Сервер перезапустится через 1 мин."), tick(plugin, 2));
        assertEquals(List.of(BROADCAST + "Перезапуск сервера.", "[Server] Enabling Sreload v1.0"), tick(plugin, 1));
        assertEquals(List.of(NOT_RUNNING, STARTED), told);
    }

    @Test
    void sreloadAddGivesThatManyMoreMinutesUpTo10AndIsRefusedWhileIdle() {
        type("/sreload-add4");
        mainClass plugin = startCountdown();
        type("/sreload-set3", "/sreload-add4");
        // 3 + 4 gives 7 minutes. Two ticks bring it to 5, which is announced. Four more pass 4 and
        // 3 silently and announce 2 and 1.
        assertEquals(List.of(BROADCAST + "Таймер установлен 3 мин.", BROADCAST + "До времени добавлено 4 мин.",
                BROADCAST + "Сервер перезапустится через 5 мин."), tick(plugin, 2));
        assertEquals(List.of(BROADCAST + "Сервер перезапустится через 2 мин.", BROADCAST + "Сервер перезапустится через 1 мин."),
                tick(plugin, 4));
        assertEquals(List.of(BROADCAST + "Перезапуск сервера.", "[Server] Enabling Sreload v1.0"), tick(plugin, 1));
        startCountdown();
        // Adding 10 minutes is accepted even though the running countdown is then stopped.
        type("/sreload-add10", "/sreload-stop");
        assertEquals(List.of(BROADCAST + "До времени добавлено 10 мин.", BROADCAST + "Перезапуск сервера отменён. Период 2 мин."),
                printed());
        assertEquals(List.of(NOT_RUNNING, STARTED, STARTED), told);
    }

    @Test
    void aCommandThatOnCommandDoesNotHandleReturnsFalse() {
        // An undeclared name returns false. When called through dispatch, that result makes the
        // server reply "Usage: /…".
        assertFalse(plugin().onCommand(player, new Command("sreload-start"), "sreload-start", new String[0]));
    }
}
