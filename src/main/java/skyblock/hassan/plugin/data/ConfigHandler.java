/*
 * Deletes one block's upgrade records in data.yml: its key is removed from Upgraded, its Spawners
 * section is cleared, and the file is saved.
 */
package skyblock.hassan.plugin.data;

import java.util.List;

import org.bukkit.Location;

import skyblock.hassan.plugin.Main;

public class ConfigHandler {
	private String key;

	public ConfigHandler(Location location) {
		key = Main.getInstance().StringFromLoc(location);
	}

	public void deleteUpgradedSpawner() {
		List<String> upgraded = Main.getInstance().getProps().getUpgradedSpawners();
		// List.remove drops only the first match.
		upgraded.remove(key);
		Main.getInstance().getData().set("Upgraded", upgraded);
		Main.getInstance().getData().set("Spawners." + key, null);
		Main.getInstance().saveData();
	}
}
