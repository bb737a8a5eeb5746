// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Map;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private Server server;
    private String name;
    private File dataFolder;
    private Map<String, PluginCommand> commands = Map.of();
    private Logger logger;
    private boolean enabled;

    public JavaPlugin() {}

    // Called by the host before onEnable (stands in for the server's plugin class loader).
    public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
        this.logger = new Logger(name, null) {};
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.INFO);
        logger.addHandler(new Handler() {
            private final SimpleFormatter fmt = new SimpleFormatter();

            public void publish(LogRecord r) {
                String level = r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ";
                server.getSink().accept("[" + name + "] " + level + fmt.formatMessage(r));
                if (r.getThrown() != null) r.getThrown().printStackTrace();
            }

            public void flush() {}

            public void close() {}
        });
    }

    public File getDataFolder() { return dataFolder; }
    public String getName() { return name; }
    public Logger getLogger() { return logger; }
    public Server getServer() { return server; }
    public boolean isEnabled() { return enabled; }
    /**
     * This only flips the flag, whereas Bukkit's setEnabled also calls onEnable or onDisable when
     * the state changes.
     */
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void onEnable() {}
    public void onDisable() {}

    public InputStream getResource(String path) { return getClass().getClassLoader().getResourceAsStream(path); }

    public void saveResource(String path, boolean replace) {
        path = path.replace('\\', '/');
        File out = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            // Bukkit logs a warning when the file already exists and replace is false; this stub
            // returns silently.
            if (out.exists() && !replace) return;
            Files.createDirectories(out.getAbsoluteFile().getParentFile().toPath());
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out, e);
        }
    }

    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
