/*
 * Runs the download port. The constructor binds the shared server socket in ForceRS.sv right away,
 * and run() hands each accepted connection to its own DLHandler thread for as long as running
 * stays true.
 */
package me.galtarix.forceRS.downloader;

import java.io.IOException;
import java.net.ServerSocket;

import me.galtarix.forceRS.Config;
import me.galtarix.forceRS.ForceRS;
import me.galtarix.forceRS.Util;

public class DLServer extends Thread {

    public static volatile boolean running;

    public DLServer() {
        try { //open the port before onEnable returns
            ForceRS.sv = new ServerSocket(Config.PORT);
            // Set only after a successful bind, and run() loops on this flag.
            running = true;
        } catch (IOException e) {
            Util.warning("Unable to open download port " + Config.PORT + ": " + e.getMessage());
        }
    }

    @Override
    public void run() {
        try {
            while (running)
                new DLHandler(ForceRS.sv.accept()).start();

        } catch (IOException e) {
            // Only failures seen while the flag is still true are logged, so one after it is
            // cleared passes silently.
            if (running)
                Util.warning("Download server stopped: " + e.getMessage());
        }
    }
}
