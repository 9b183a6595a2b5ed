/*
 * Static helpers for the plugin's logger, '&' colour codes and finding a resource pack archive in
 * a folder.
 */
package me.galtarix.forceRS;

import java.io.File;

import org.bukkit.ChatColor;

public class Util {

    public static void log(String msg) {
        ForceRS.getInstance().getLogger().info(msg);
    }

    public static void warning(String msg) {
        ForceRS.getInstance().getLogger().warning(msg);
    }

    public static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Returns the first .zip file in listing order, which File.listFiles does not fix, or null if
     * there is none or the folder can't be listed.
     */
    public static File findZipFile(String folder) {
        File[] files = new File(folder).listFiles();

        if (files != null)
            for (File f : files)
                if (f.isFile() && f.getName().endsWith(".zip"))
                    return f;

        return null;
    }
}
