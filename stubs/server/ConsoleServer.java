// Console host that stands in for the server: loads the plugin and drives it from text commands.
package server;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays the server for the plugin: the constructor sets up a Server, one world and an in-memory
 * economy, then loads the class named in plugin.yml, and each text line given to run becomes one
 * player action, event or scheduler tick. Unlike Bukkit, nothing advances between lines, so time
 * moves only on a tick action and every event is fired on the caller's thread.
 */
public class ConsoleServer {
    private final File workDir;
    private final Server server = new Server();
    private final World world;
    private final MemoryEconomy economy = new MemoryEconomy();
    private Map<String, PluginCommand> commands; // by lower-case name
    private JavaPlugin plugin;

    public ConsoleServer(File workDir) {
        this.workDir = workDir;
        Bukkit.setServer(server);
        world = server.createWorld("world");
        server.getServicesManager().register(Economy.class, economy, null, ServicePriority.Normal);
        load();
    }

    public Server getServer() { return server; }
    public JavaPlugin getPlugin() { return plugin; }
    public World getWorld() { return world; }
    public MemoryEconomy getEconomy() { return economy; }
    public Player player(String name) { return server.getPlayer(name); }

    private void print(String s) { server.getSink().accept(s); }

    // Creates and enables the main class named in plugin.yml, as the server's plugin loader does.
    private void load() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ClassLoader.getSystemClassLoader();
        URL url = cl.getResource("plugin.yml");
        if (url == null) throw new IllegalStateException("plugin.yml not found on the classpath");
        Map<?, ?> desc;
        try (InputStream in = url.openStream()) {
            desc = new Yaml().load(in);
            // Only the main, name and commands entries of plugin.yml are read here, whereas
            // Bukkit's loader also resolves dependencies and load order before enabling a plugin.
            plugin = (JavaPlugin) Class.forName((String) desc.get("main"), true, cl).getDeclaredConstructor().newInstance();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plugin", e);
        }
        String name = String.valueOf(desc.get("name"));
        commands = new LinkedHashMap<>();
        if (desc.get("commands") instanceof Map<?, ?> cmds) {
            for (Object c : cmds.keySet()) commands.put(c.toString().toLowerCase(), new PluginCommand(c.toString(), plugin));
        }
        plugin.init(server, name, new File(workDir, "plugins/" + name), commands);
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            e.printStackTrace();
            disable();
        }
    }

    public void disable() {
        if (plugin == null || !plugin.isEnabled()) return;
        try {
            plugin.onDisable();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        plugin.setEnabled(false);
        server.getScheduler().cancelTasks(plugin);
        server.getPluginManager().unregisterAll(plugin);
    }

    public void reload() {
        disable();
        load();
    }

    // One action per line; problems are printed, never thrown.
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            action(line.split("\\s+"), line);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            print("bad arguments: " + line);
        } catch (IllegalArgumentException e) {
            print("error: " + e.getMessage());
        } catch (RuntimeException e) {
            print("error: " + e);
            e.printStackTrace();
        }
    }

    private void action(String[] w, String line) {
        String a = w[0].toLowerCase();
        boolean needsPlayer = Set.of("give", "money", "cmd", "chat", "left", "right", "click", "close", "show", "inv").contains(a);
        Player p = needsPlayer ? player(w[1]) : null;
        if (needsPlayer && p == null) throw new IllegalArgumentException("unknown player " + w[1]);
        PluginManager pm = server.getPluginManager();
        switch (a) {
            case "join" -> {
                p = server.addPlayer(w[1]);
                p.setLocation(new Location(world, 0.5, 65, 0.5));
                print(p.getName() + " joined");
            }
            case "block" -> world.getBlockAt(num(w[1]), num(w[2]), num(w[3])).setType(material(w[4]));
            case "give" -> {
                Material m = material(w[2]);
                if (m.isAir()) throw new IllegalArgumentException("cannot give AIR");
                int left = 0;
                for (int n = num(w[3]); n > 0; n -= m.getMaxStackSize()) {
                    for (ItemStack rest : p.getInventory().addItem(new ItemStack(m, Math.min(n, m.getMaxStackSize()))).values()) left += rest.getAmount();
                }
                if (left > 0) print(left + " " + m + " did not fit");
            }
            case "money" -> economy.setBalance(p, Double.parseDouble(w[2]));
            case "cmd" -> {
                PluginCommand c = commands.get(w[2].toLowerCase());
                if (c == null || !plugin.isEnabled()) p.sendMessage("Unknown command");
                else c.execute(p, w[2].toLowerCase(), Arrays.copyOfRange(w, 3, w.length));
            }
            case "chat" -> {
                // Fired synchronously on the caller's thread, whereas Bukkit fires
                // AsyncPlayerChatEvent for player chat off the main server thread.
                AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, line.split("\\s+", 3)[2]);
                pm.callEvent(e);
                if (!e.isCancelled()) print("<" + p.getName() + "> " + e.getMessage());
            }
            case "left", "right" -> {
                boolean right = a.equals("right");
                Block b = w.length > 2 || right ? world.getBlockAt(num(w[2]), num(w[3]), num(w[4])) : null;
                pm.callEvent(new PlayerInteractEvent(p, right ? Action.RIGHT_CLICK_BLOCK : b == null ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK, b));
            }
            case "click" -> {
                ClickType type = w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT;
                if (p.getOpenInventory() == null) print(p.getName() + " has no inventory open");
                else pm.callEvent(new InventoryClickEvent(p, p.getOpenInventory(), num(w[2]), type));
            }
            case "close" -> p.closeInventory();
            case "tick" -> {
                for (int i = w.length > 1 ? num(w[1]) : 1; i > 0; i--) server.getScheduler().tick();
            }
            case "show" -> show(p);
            case "inv" -> {
                for (int i = 0; i < p.getInventory().getSize(); i++) {
                    ItemStack it = p.getInventory().getItem(i);
                    if (it != null) print("  " + i + " " + it.getType() + " x" + it.getAmount());
                }
                print("balance: " + fmt(economy.getBalance(p)));
            }
            case "entities" -> {
                for (Entity e : world.getEntities()) {
                    Location l = e.getLocation();
                    ItemStack it = e instanceof ItemDisplay d ? d.getItemStack()
                            : e instanceof ArmorStand s ? s.getHelmet() : e instanceof Item i ? i.getItemStack() : null;
                    String what = e.getCustomName() != null ? ChatColor.stripColor(e.getCustomName())
                            : it == null || it.getType().isAir() ? "" : it.getType() + " x" + it.getAmount();
                    print(e.getType() + " " + fmt(l.getX()) + " " + fmt(l.getY()) + " " + fmt(l.getZ()) + " " + what);
                }
            }
            case "reload" -> reload();
            default -> print("unknown action: " + w[0]);
        }
    }

    private void show(Player p) {
        Inventory inv = p.getOpenInventory();
        if (inv == null) {
            print(p.getName() + " has no inventory open");
            return;
        }
        print(ChatColor.stripColor(inv.getTitle()));
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack it = inv.getItem(i);
            ItemMeta m = it == null ? null : it.getItemMeta();
            if (m == null || ChatColor.stripColor(m.getDisplayName()).isBlank()) continue;
            String lore = m.hasLore() ? " | " + String.join(" | ", m.getLore()) : "";
            print(ChatColor.stripColor("  " + i + " " + it.getType() + " x" + it.getAmount() + " " + m.getDisplayName() + lore));
        }
    }

    private static Material material(String s) {
        Material m = Material.matchMaterial(s);
        if (m == null) throw new IllegalArgumentException("unknown material " + s);
        return m;
    }

    private static int num(String s) { return Integer.parseInt(s); }
    private static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    public static void main(String[] args) throws IOException {
        ConsoleServer cs = new ConsoleServer(new File(System.getProperty("user.dir")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            cs.print("> " + line);
            cs.run(line);
        }
        cs.disable();
        System.exit(0);
    }
}
