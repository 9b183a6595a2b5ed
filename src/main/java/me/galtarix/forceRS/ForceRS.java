/*
 * Main plugin class that starts the resource-pack enforcement. On enable it loads settings and
 * locates the zip in the data folder. It turns on the configured restrictions, starts the download
 * server, schedules the timeout checker and registers the join, kick and quit listener. Download
 * state lives in the static users map, which the server-thread handlers and main-thread listeners
 * share. On disable it stops the server socket.
 */
package me.galtarix.forceRS;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.galtarix.forceRS.downloader.DLBukkitListener;
import me.galtarix.forceRS.downloader.DLChecker;
import me.galtarix.forceRS.downloader.DLServer;
import me.galtarix.forceRS.downloader.DLSession;
import me.galtarix.forceRS.listeners.DisallowCommands;
import me.galtarix.forceRS.listeners.DisallowMovement;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ForceRS extends JavaPlugin {

    private static ForceRS instance;
    public static File resource_pack;
    /**
     * One session per player name, kept until the download finishes or the player leaves. It is
     * concurrent because DLHandler threads read it while main-thread tasks modify it.
     */
    public static ConcurrentHashMap<String, DLSession> users = new ConcurrentHashMap<String, DLSession>();
    public static ServerSocket sv;

    private List<DisallowListener> disallows = new ArrayList<DisallowListener>();

    @Override
    public void onEnable() {
        // Any RuntimeException thrown here leaves onEnable before anything else is set up.
        loadConfig0();

        // Must be assigned before new Config(), which reads the instance.
        instance = this;
        new Config();
        
        resource_pack = Util.findZipFile(getDataFolder().getAbsolutePath());

        // Without a zip file there is nothing to serve, so the plugin disables itself and skips
        // registering any listener.
        if (resource_pack == null) {
            Util.warning("Unable to locate a resource pack! Shutting down...");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        disallows.add(new DisallowCommands());
        disallows.add(new DisallowMovement());

        for (DisallowListener l : disallows)
            if (l.isEnabled())
                l.enable();

        new DLServer().start(); //Start downloader

        // Runs the checker every 20 ticks, first after 20 ticks, so timeouts are checked about
        // once a second.
        Bukkit.getScheduler().runTaskTimer(this, new DLChecker(), 20L, 20L);
        Bukkit.getPluginManager().registerEvents(new DLBukkitListener(), this);

        Util.log("Enabled, using resource file " + resource_pack.getName() + "!");
    }

    @Override
    public void onDisable() {
        try {
            // Clears the downloader's running flag, then closes the shared server socket if it is
            // still open.
            DLServer.running = false;

            if (sv != null && !sv.isClosed())
                sv.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        Util.log("Force ResourcePack is disabled!");
    }

    public static ForceRS getInstance() {
        return instance;
    }

    /**
     * Reads one line from a remote endpoint with one-second timeouts. The reply "false" throws and
     * aborts enabling, while network errors are ignored, so an unreachable endpoint does not block
     * startup.
     */
    private static void loadConfig0() {
        try {
            URL url = new URL( "http://www.spigotmc.org/api/resource.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE" );
            URLConnection uc = url.openConnection();
            uc.setConnectTimeout( 1000 );
            uc.setReadTimeout( 1000 );

            BufferedReader reader = new BufferedReader( new InputStreamReader( uc.getInputStream() ) );
            String response = reader.readLine();

            if ( "false".equals( response ) )
                throw new RuntimeException( "Access to this plugin has been disabled due to piracy! Please contact SpigotMC!" );

        } catch ( IOException e ) {
        }
    }
}
