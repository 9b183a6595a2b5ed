/*
 * Contract for optional restrictions: getConfigPath names a config section, isEnabled reads it,
 * and enable loads settings and registers the listener.
 */
package me.galtarix.forceRS;

import org.bukkit.event.Listener;

public interface DisallowListener extends Listener {

    public void enable();

    public boolean isEnabled();

    public String getConfigPath();
}
