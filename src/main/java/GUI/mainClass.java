/*
 * Runs a countdown, one step per minute, that ends in a server reload, driven by chat commands.
 * The sreload command starts a repeating Swing timer, and each tick hands one step to the Bukkit
 * scheduler. That step raises the shared counter i, broadcasts at fixed points and reloads the
 * server when i reaches 12. The stop, pause, set and add commands read and rewrite the same
 * counter: set and add change the time left without touching the timer, while stop and pause halt
 * it. After a tick, 12 - i minutes remain if the timer keeps running.
 */
package GUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Receives every command of this plugin through the JavaPlugin onCommand override, matching
 * commands by name case-insensitively, so a command missing from the chain falls through to the
 * final false.
 */
public class mainClass extends JavaPlugin implements Listener {
    /**
     * Replaced on every sreload after the previous one is stopped, so only one timer counts down.
     */
    Timer timer;
    /**
     * Countdown step: 1 means idle, 2 to 11 mean counting down, and 12 means the reload step has
     * run; nothing in the countdown sets it back from 12.
     */
    byte i = 1;
    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("sreload")) {
            sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера начался");
            //Раз в минуту увеличивает i и оповещает о времени до перезапуска, при i == 12 перезагружает сервер
            if (timer != null) timer.stop();
            // The Swing timer repeats by default and uses the same 60000 ms as its first delay, so
            // the first tick comes one minute after sreload, with i at 2 and ten minutes left,
            // eleven minutes in all.
            timer = new Timer(60000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                // The increment runs before the switch, so the first tick after start sees 2.
                // Steps 3 to 6, 8 and 9 pass without a broadcast. The step runs on the server thread.
                Bukkit.getScheduler().runTask(mainClass.this, () -> {
                i++;
                // Only the listed steps broadcast, and each message's minutes equal 12 minus the
                // case value, e.g. case 7 gives 12 - 7 = 5 minutes.
                switch (i) {
                    case 2 -> {
                        Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Сервер перезапустится через 10 мин.");
                    }
                    case 7 -> {
                        Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Сервер перезапустится через 5 мин.");
                    }
                    case 10 -> {
                        Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Сервер перезапустится через 2 мин.");
                    }
                    case 11 -> {
                        Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Сервер перезапустится через 1 мин.");
                    }
                    case 12 -> {
                        Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Перезапуск сервера.");
                        Bukkit.reload();
                        // This reads the timer field when the step runs, so it stops whichever
                        // timer the field holds at that moment.
                        timer.stop();
                    }
                }
                });

                }
            });timer.start();
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-stop")) {
            // The only test for a running countdown is i > 1, so a paused countdown still counts
            // as running here.
            if (i > 1) {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Перезапуск сервера отменён. Период " + i + " мин.");
                timer.stop();
                // Going back to 1 makes pause, set and add report that no restart is running until
                // sreload is issued again.
                i=1;
            } else {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-pause")) {
            if (i > 1) {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Перезапуск сервера приостановлен. Период " + i + " мин.");
                // Unlike stop, i is kept, so set and add still pass their guard while paused and
                // change the step that a later sreload resumes from.
                timer.stop();
            } else {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set1")) {
            // This guard is shared by every set and add command: i <= 1 means never started or
            // stopped, and i > 11 means the reload step has already run; in both cases only the
            // sender is told, and i is left as it is.
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 1 мин.");
                // Each set command for N minutes stores 12 - N. Here 12 - 1 = 11, so the next tick
                // raises i to 12 and reloads.
                i=11;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set2")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 2 мин.");
                // With 12 - 2 = 10, the next tick gives 11 and broadcasts one minute, and the tick
                // after that reloads.
                i=10;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set3")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 3 мин.");
                // 12 - 3 = 9 leaves three ticks: 10, 11 and 12.
                i=9;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set4")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 4 мин.");
                i=8;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set5")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 5 мин.");
                i=7;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set6")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 6 мин.");
                // 12 - 6 = 6; the next tick gives 7, which broadcasts the five-minute warning.
                i=6;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set7")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 7 мин.");
                i=5;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set8")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 8 мин.");
                i=4;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set9")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 9 мин.");
                i=3;
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-set10")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7Таймер установлен 10 мин.");
                // 12 - 10 = 2 is the same step as one minute after start, so ten ticks remain.
                i=2;
            }
            return true;
        }
        // Each add command moves i back by N, the number in its name, so N more minutes remain, but
        // not below i = 2, the countdown's 10 minutes.
        if (cmd.getName().equalsIgnoreCase("sreload-add1")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 1 мин.");
                // The result stays between 2 and 10, so the byte cast cannot overflow. At i = 2
                // the floor absorbs the whole addition, and no time is added although the
                // broadcast still says one minute.
                i=(byte) Math.max(i-1, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add2")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 2 мин.");
                i=(byte) Math.max(i-2, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add3")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 3 мин.");
                i=(byte) Math.max(i-3, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add4")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 4 мин.");
                // Example: at i = 5, 5 - 4 = 1 is raised to 2, so the time left grows from 7 to 10
                // minutes, three minutes rather than four.
                i=(byte) Math.max(i-4, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add5")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 5 мин.");
                i=(byte) Math.max(i-5, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add6")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 6 мин.");
                i=(byte) Math.max(i-6, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add7")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 7 мин.");
                i=(byte) Math.max(i-7, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add8")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 8 мин.");
                i=(byte) Math.max(i-8, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add9")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 9 мин.");
                i=(byte) Math.max(i-9, 2);
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("sreload-add10")) {
            if (i > 11 || i <= 1) {
                sender.sendMessage("§8[§e§lSreload§8] §7Перезапуск сервера не запущен.");
            } else {
                Bukkit.broadcastMessage("§8[§e§lSreload§8] §7До времени добавлено 10 мин.");
                // Any valid i minus 10 falls below 2, so this command always sets i to 2 and the
                // time left to ten minutes.
                i=(byte) Math.max(i-10, 2);
            }
            return true;
        }
        // Returning false for an unmatched name lets Bukkit answer the sender with the command's
        // usage text.
        return false;
    }
}
