/*
 * Freezes players who still have a download session. enable loads the message and registers the
 * handler. Each move to a new block column is replaced with a return to the centre of the starting
 * block.
 */
package me.galtarix.forceRS.listeners;

import me.galtarix.forceRS.DisallowListener;
import me.galtarix.forceRS.ForceRS;
import me.galtarix.forceRS.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerMoveEvent;

public class DisallowMovement implements DisallowListener {
	
	private String message;

	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	public void onMovement(PlayerMoveEvent e) {
		// Looking around, jumping, or moving within one block column is allowed. Only a change of
		// block X or Z is handled.
		if (e.getFrom().getBlockX() == e.getTo().getBlockX()
				&& e.getFrom().getBlockZ() == e.getTo().getBlockZ())
			return;

		if (ForceRS.users.containsKey(e.getPlayer().getName())) {
			// Sends the player to the centre of the block they came from and keeps the new view
			// direction. For example, a start at x=10.7, z=-3.2 goes to x=10.5, z=-3.5, with Y
			// floored.
			Location to = e.getTo();
			//Means the client is still loading the resourcepack
			e.setTo(new Location(to.getWorld(), Math.floor(e.getFrom()
					.getX()) + 0.5, Math.floor(e.getFrom().getY()), Math
					.floor(e.getFrom().getZ()) + 0.5, to.getYaw(), to.getPitch()));
			// The message is sent on every blocked step, not once.
			e.getPlayer().sendMessage(message);
		}
	}

	@Override
	public void enable() {
		
		message = Util.color(ForceRS.getInstance().getConfig().getString(getConfigPath() + ".message"));
		Bukkit.getPluginManager().registerEvents(this, ForceRS.getInstance());
	}

	@Override
	public boolean isEnabled() {
		return ForceRS.getInstance().getConfig().getBoolean(getConfigPath() + ".disable");
	}
	
	@Override
	public String getConfigPath() {
		return "disabled.movement";
	}
}
