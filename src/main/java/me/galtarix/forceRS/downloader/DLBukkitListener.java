/*
 * Starts a download session for each joining player and drops it when the player is kicked or
 * quits. On join it waits 4 ticks, then, if the player is still online, creates a DLSession and
 * sends the pack URL. Later removal from ForceRS.users ends both the movement and command
 * restrictions and the timeout checks for that player.
 */
package me.galtarix.forceRS.downloader;

import me.galtarix.forceRS.Config;
import me.galtarix.forceRS.ForceRS;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class DLBukkitListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent e) {
        //Add player to list. If it fails to download, kick the player
        final Player p = e.getPlayer();

        // The 4-tick delay runs on the main thread. The online check covers players who leave
        // within that window.
        new BukkitRunnable() {

            public void run() {
                if (p != null && p.isOnline()) {
                    new DLSession(p.getName());

                    // The path must be "/rp.zip", the only path DLHandler serves.
                    p.setResourcePack("http://" + Config.IP + ":" + Config.PORT + "/rp.zip");
                }
            }
        }.runTaskLater(ForceRS.getInstance(), 4);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onKick(PlayerKickEvent e) {
        ForceRS.users.remove(e.getPlayer().getName()); // we don't need this person anymore
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onQuit(PlayerQuitEvent e) {
        ForceRS.users.remove(e.getPlayer().getName()); // we don't need this person anymore
    }
}
