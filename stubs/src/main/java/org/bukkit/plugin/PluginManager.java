// Bukkit API stand-in.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();
    private final Set<JavaPlugin> disabled = new HashSet<JavaPlugin>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    // Calls the @EventHandler methods whose parameter fits the event, LOWEST priority first
    public <T extends PlayerEvent> T callEvent(T event) {
        for (EventPriority priority : EventPriority.values())
            for (Listener l : new ArrayList<Listener>(listeners.keySet()))
                for (Method m : l.getClass().getMethods()) {
                    EventHandler h = m.getAnnotation(EventHandler.class);
                    if (h != null && h.priority() == priority && m.getParameterTypes()[0].isInstance(event)
                            && !(h.ignoreCancelled() && event.isCancelled()))
                        try {
                            m.invoke(l, event);
                        } catch (ReflectiveOperationException e) {
                            e.printStackTrace();
                        }
                }
        // Returning the event lets callers read its outcome, whereas Bukkit's callEvent returns
        // void.
        return event;
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (!disabled.add(plugin))
            return;
        listeners.values().removeIf(p -> p == plugin);
        Bukkit.getScheduler().cancelTasks(plugin);
        plugin.onDisable();
    }
}
