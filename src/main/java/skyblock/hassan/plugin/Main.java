/*
 * Plugin entry point: on enable it stores itself as a static singleton, writes the default config,
 * loads data.yml into memory, builds the shared Props and StackEntity helpers and registers the
 * spawner listener. Other classes change the in-memory data through getInstance and call saveData
 * to write it to disk.
 */
package skyblock.hassan.plugin;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import skyblock.hassan.plugin.events.SpawnerEvent;

public class Main extends JavaPlugin {
	private static Main instance;
	private Props props;
	private StackEntity stackEntity;
	private YamlConfiguration data;

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		data = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "data.yml"));
		props = new Props();
		stackEntity = new StackEntity();
		getServer().getPluginManager().registerEvents(new SpawnerEvent(this), this);
	}

	public static Main getInstance() {
		return instance;
	}

	public Props getProps() {
		return props;
	}

	public StackEntity getStackEntity() {
		return stackEntity;
	}

	public YamlConfiguration getData() {
		return data;
	}

	public void saveData() {
		try {
			data.save(new File(getDataFolder(), "data.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addLocation(Location location) {
		List<String> upgraded = props.getUpgradedSpawners();
		upgraded.add(StringFromLoc(location));
		data.set("Upgraded", upgraded);
		saveData();
	}

	public String colorMessage(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

	public String StringFromLoc(Location loc) {
		// Block key for every data.yml record; x 10.7, y 64, z -3.2 in "world" gives
		// "world,10,64,-4" because block coordinates round down.
		return loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
	}
}
