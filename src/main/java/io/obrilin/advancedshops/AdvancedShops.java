/*
 * Entry point of the plugin: onEnable builds, in order, the three YAML files, the GUI, shop and
 * data managers, hooks Vault's economy, registers the listeners and the command, and loads data
 * last. The static instance and the getters let the rest of the plugin reach this shared state.
 */
package io.obrilin.advancedshops;

import com.norbero.core.configuration.Config;
import com.norbero.core.economy.EconomyManager;
import com.norbero.core.economy.VaultEconomy;
import com.norbero.core.gui.GuiManager;

import io.obrilin.advancedshops.data.DataManager;
import io.obrilin.advancedshops.listeners.BlockListener;
import io.obrilin.advancedshops.listeners.PlayerListener;
import io.obrilin.advancedshops.shop.ShopManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedShops extends JavaPlugin {

    private static AdvancedShops instance;

    private Config mainConfig;
    private Config messageConfig;
    private Config dataFile;
    private GuiManager guiManager;
    private ShopManager shopManager;
    private DataManager dataManager;

    @Override
    public void onEnable() {
        // Set first, so anything built below can already reach the plugin through getInstance.
        instance = this;

        mainConfig = new Config(this, "config.yml");
        messageConfig = new Config(this, "messages.yml");
        dataFile = new Config(this, "data.yml");

        guiManager = new GuiManager(this);
        shopManager = new ShopManager();
        dataManager = new DataManager(this);

        // Without a Vault provider, EconomyManager keeps no economy, so its balance checks and
        // payments all return false while the plugin still enables.
        if (!EconomyManager.setEconomy(new VaultEconomy())) {
            getLogger().warning("No Vault economy found: shops can't take or pay money");
        }

        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new BlockListener(this), this);
        getCommand("advancedshops").setExecutor(new ShopCommand(this));

        // Runs after everything above is set up, so loading can use the managers, the economy and
        // the listeners.
        dataManager.loadData();
    }

    public static AdvancedShops getInstance() {
        return instance;
    }

    public FileConfiguration getMainConfig() {
        return mainConfig.getConfig();
    }

    public FileConfiguration getMessageConfig() {
        return messageConfig.getConfig();
    }

    public FileConfiguration getDataFile() {
        return dataFile.getConfig();
    }

    /**
     * The Config wrapper itself, for callers that need its save rather than just the values.
     */
    public Config getDataFileRaw() {
        return dataFile;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    public ShopManager getShopManager() {
        return shopManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

}
