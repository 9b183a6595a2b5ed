// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.InputStream;

import org.bukkit.configuration.Configuration;

public class FileConfiguration extends Configuration {

    public FileConfiguration(InputStream in) {
        super(in);
    }
}
