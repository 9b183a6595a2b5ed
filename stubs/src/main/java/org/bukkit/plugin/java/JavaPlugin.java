// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

    private File dataFolder;
    private URLClassLoader loader;
    private FileConfiguration config;

    // Loads and enables a plugin jar or classes folder as a server does
    public static JavaPlugin load(File jar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader());
        FileConfiguration yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new FileConfiguration(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).newInstance();
        plugin.dataFolder = new File(pluginsFolder, yml.getString("name"));
        plugin.loader = loader;
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        // A plain logger named after the data folder, without the plugin-name prefix that Bukkit's
        // PluginLogger adds.
        return Logger.getLogger(dataFolder.getName());
    }

    // The data folder's config.yml, else the plugin jar's, read once
    public FileConfiguration getConfig() {
        File file = new File(dataFolder, "config.yml");
        if (config == null)
            try (InputStream in = file.exists() ? new FileInputStream(file) : loader.findResource("config.yml").openStream()) {
                config = new FileConfiguration(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            if (!file.exists())
                Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
