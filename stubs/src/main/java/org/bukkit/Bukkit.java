// Stand-in for the Bukkit API and a Minecraft server, not the real thing: console lines become players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {

    public static final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static Player getPlayerExact(String name) {
        // Matches the name case-sensitively, whereas Bukkit's getPlayerExact ignores case.
        return players.get(name);
    }

    public static Player join(String name) {
        Player p = new Player(name, new Location(null, 0.5, 64, 0.5, 0, 0));
        players.put(name, p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public static void main(String[] args) throws Exception {
        List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
        File[] files = new File("plugins").listFiles();
        for (File f : files == null ? new File[0] : files)
            if (f.getName().endsWith(".jar"))
                plugins.add(JavaPlugin.load(f, f.getParentFile()));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String[] a = { "" };
        while (!a[0].equals("stop")) {
            scheduler.tick();
            Thread.sleep(50);
            if (!in.ready())
                continue;
            a = in.readLine().trim().split(" +", 3);
            Player p = a.length > 1 ? players.get(a[1]) : null;
            try {
                if (a[0].equals("join") && a.length == 2)
                    join(a[1]);
                else if (a[0].equals("quit") && p != null)
                    p.leave(new PlayerQuitEvent(p));
                else if (a[0].equals("chat") && a[2].startsWith("/") && p != null)
                    System.out.println(a[2] + (pluginManager.callEvent(new PlayerCommandPreprocessEvent(p, a[2])).isCancelled() ? " was blocked" : " ran"));
                else if (a[0].equals("move") && p != null) {
                    String[] xyz = a[2].split(" ");
                    PlayerMoveEvent e = pluginManager.callEvent(new PlayerMoveEvent(p, p.location, new Location(null,
                            Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]), 0, 0)));
                    if (!e.isCancelled())
                        p.location = e.getTo();
                    System.out.println(a[1] + " is at " + p.location.getX() + " " + p.location.getY() + " " + p.location.getZ());
                } else if (!a[0].equals("stop"))
                    throw new IllegalArgumentException();
            } catch (RuntimeException e) {
                System.out.println("Usage (for players online): join NAME | move NAME X Y Z | chat NAME /COMMAND | quit NAME | stop");
            }
        }
        for (JavaPlugin p : plugins)
            pluginManager.disablePlugin(p);
    }
}
