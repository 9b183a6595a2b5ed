// Bukkit API stand-in: what the server would send the client is printed.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerKickEvent;

public class Player {

    private final String name;
    private boolean online = true;
    public Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public void setResourcePack(String url) {
        sendMessage("resource pack " + url);
    }

    public void kickPlayer(String reason) {
        sendMessage("kicked: " + reason);
        // The kick goes ahead even if a listener cancels the event, unlike Bukkit, where
        // cancelling PlayerKickEvent keeps the player online.
        leave(new PlayerKickEvent(this));
    }

    public void leave(PlayerEvent e) {
        Bukkit.getPluginManager().callEvent(e);
        online = false;
        Bukkit.players.remove(name);
    }
}
