/*
 * Loads plugin settings from config.yml into static fields that the downloader and listeners read.
 * The constructor writes the default file first when none exists on disk. It then copies each
 * setting into a static field. It calls ForceRS.getInstance(), so it must run only after the
 * plugin instance is set.
 */
package me.galtarix.forceRS;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {

    public static String IP;
    public static String KICK_REASON;
    public static int PORT;
    public static int DOWNLOAD_TIMEOUT;
    public static int ACCEPT_REQUEST_TIMEOUT;
    public static boolean KICK_ENABLED;

    public Config() {
        FileConfiguration conf = ForceRS.getInstance().getConfig();
        if (!new File(ForceRS.getInstance().getDataFolder(), "config.yml").exists()) { //Generate config on need

            Util.log("Config not found. Generating default config...");

            ForceRS.getInstance().saveDefaultConfig();
        }

        IP = conf.getString("settings.server-ip");
        PORT = conf.getInt("settings.download-port");
        DOWNLOAD_TIMEOUT = conf.getInt("settings.download-timeout");
        ACCEPT_REQUEST_TIMEOUT = conf.getInt("settings.accept-resourcepack-timeout");
        // Multi-line kick text is stored as a string list and joined into one message here.
        KICK_REASON = stringlistToString(conf.getStringList("kicks.kick-message"));
        KICK_ENABLED = conf.getBoolean("kicks.kick-enabled");
    }

    /**
     * Translates '&' colour codes in each entry and appends a newline after every entry, so
     * ["&cNo", "pack"] gives two coloured lines ending in "\n". An empty list gives "".
     */
    public static String stringlistToString(List<String> list) {
        StringBuilder sb = new StringBuilder();

        for (String s : list)
            sb.append(ChatColor.translateAlternateColorCodes('&', s)).append("\n");

        return sb.toString();
    }

}
