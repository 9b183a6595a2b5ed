/*
 * Blocks commands for players who still have a download session. enable reads the message, the
 * block-all flag and the blocked names from the "disabled.commands" section. The event handler
 * then checks each command against them.
 */
package me.galtarix.forceRS.listeners;

import java.util.HashSet;

import me.galtarix.forceRS.DisallowListener;
import me.galtarix.forceRS.ForceRS;
import me.galtarix.forceRS.Util;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class DisallowCommands implements DisallowListener {

    private String message;
    private HashSet<String> disabled = new HashSet<String>();
    private boolean disableall;

    /**
     * LOWEST priority runs this first, so later handlers see the event already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent e) {


        //disable commands which are listed (specified by cfg) if the player is downloading the resourcepack
        if (ForceRS.users.containsKey(e.getPlayer().getName())) {

            // Matching uses the cleaned first word, so "/Spawn home" is checked as "spawn".
            if (disableall || disabled.contains(cleanCommand(e.getMessage()))) {
                e.getPlayer().sendMessage(message);
                e.setCancelled(true);
            }       
        }
    }
    
    @Override
    public void enable() {
		
    	message = Util.color(ForceRS.getInstance().getConfig().getString(getConfigPath() + ".message"));
        disableall = ForceRS.getInstance().getConfig().getBoolean(getConfigPath() + ".disable-all-commands");
  
        // Config entries are cleaned the same way, so "/Spawn" in the config matches typed
        // "/spawn".
        for (String s : ForceRS.getInstance().getConfig().getStringList(getConfigPath() + ".disabled-commands"))
            disabled.add(cleanCommand(s));
        Bukkit.getPluginManager().registerEvents(this, ForceRS.getInstance());
    }

    private String cleanCommand(String s) {
        // Takes the text before the first space, strips every "/", lowercases and trims, e.g.
        // "/Warp x" gives "warp".
        return s.split(" ")[0].replace("/", "").toLowerCase().trim();
    }

	@Override
	public boolean isEnabled() {
		return ForceRS.getInstance().getConfig().getBoolean(getConfigPath() + ".disable");
	}
	
	@Override
	
	public String getConfigPath() {
		return "disabled.commands";
	}

}
