// Bukkit API stand-in: YAML values by dotted path.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Object root;

    public FileConfiguration(InputStream in) {
        root = new Yaml().load(in);
    }

    private Object get(String path) {
        Object o = root;
        for (String key : path.split("\\."))
            o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
        return o;
    }

    public String getString(String path) {
        return (String) get(path);
    }

    public int getInt(String path) {
        // A missing or non-integer value throws here, where Bukkit returns 0.
        return (Integer) get(path);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) {
        return (List<String>) get(path);
    }
}
