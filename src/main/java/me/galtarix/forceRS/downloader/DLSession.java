/*
 * Holds per-player download state. Creating a session registers it in ForceRS.users under the
 * player name, which replaces any earlier session of that name. It then tracks whether the pack is
 * being fetched or is done, and how many seconds have passed since the timer was last reset.
 */
package me.galtarix.forceRS.downloader;

import me.galtarix.forceRS.ForceRS;

public class DLSession {

    private String name;
    private volatile boolean downloading, downloaded;
    private volatile long start = System.currentTimeMillis();

    public DLSession(String name) {
        this.name = name;
        ForceRS.users.put(name, this);
    }

    public String getName() {
        return name;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        // Every change to the downloading flag restarts the clock that getTimetaken reads.
        start = System.currentTimeMillis();
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getTimetaken() {
        // Whole seconds, truncated, so 1999 ms gives 1.
        return (int) ((System.currentTimeMillis() - start) / 1000);
    }
}
