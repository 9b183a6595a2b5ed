/*
 * Timer task that clears finished sessions and kicks slow players when kicking is enabled. A
 * session that is still downloading is measured against the download timeout. One that has not
 * started is measured against the accept-request timeout.
 */
package me.galtarix.forceRS.downloader;

import me.galtarix.forceRS.Config;
import me.galtarix.forceRS.ForceRS;

import org.bukkit.Bukkit;

public class DLChecker implements Runnable {

    @Override
    public void run() {
        // Iterating the concurrent map's values view allows removals during the loop.
        for (DLSession s : ForceRS.users.values())
            if (s.isDownloaded()) {

                ForceRS.users.remove(s.getName());

            } else if (s.isDownloading() && Config.KICK_ENABLED) { //kick players who dont meet download timeout

                if (s.getTimetaken() > Config.DOWNLOAD_TIMEOUT)
                    Bukkit.getPlayerExact(s.getName()).kickPlayer(Config.KICK_REASON);

            } else if (s.getTimetaken() > Config.ACCEPT_REQUEST_TIMEOUT && Config.KICK_ENABLED)
                Bukkit.getPlayerExact(s.getName()).kickPlayer(Config.KICK_REASON); //kick players who dont accept the resourcepack
    }

}
