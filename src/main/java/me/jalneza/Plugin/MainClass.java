package me.jalneza.Plugin;

import me.jalneza.Resources.FileSystem.DataFile;
import me.jalneza.Resources.FileSystem.MessagesFile;
import me.jalneza.Resources.FileSystem.RanksFile;
import me.jalneza.Resources.GuiSystem.GuiEvents;
import me.jalneza.Utils.ArmorWear.ArmorListener;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Sets up Data.yml, Messages_en.yml and Ranks.yml, hooks Vault's economy, then registers the
 * listeners and /ranks. The listeners and the executor read data, messages and ranks in their
 * field initializers, so they are created last.
 */
public class MainClass extends JavaPlugin {
    public DataFile data;
    public MessagesFile messages;
    public RanksFile ranks;
    private Economy economy;

    @Override
    public void onEnable() {
        getDataFolder().mkdirs();
        data = new DataFile(this);
        data.setupFile();
        messages = new MessagesFile(this);
        messages.setupFile();
        ranks = new RanksFile(this);
        ranks.setupFile();
        economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
        getServer().getPluginManager().registerEvents(new RequirementListeners(), this);
        getServer().getPluginManager().registerEvents(new GuiEvents(), this);
        getServer().getPluginManager().registerEvents(new ArmorListener(), this);
        getCommand("ranks").setExecutor(new CommandsClass());
    }

    public Economy getEconomy() {
        return economy;
    }
}
