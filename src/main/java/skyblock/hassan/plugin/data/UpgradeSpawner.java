/*
 * Writes one block's upgrade fields under Spawners.<location> in data.yml, where SpawnerData reads
 * them.
 */
package skyblock.hassan.plugin.data;

import org.bukkit.Location;
import org.bukkit.Material;

import skyblock.hassan.plugin.Main;

public class UpgradeSpawner {
	private String path;

	public UpgradeSpawner(Location location) {
		path = "Spawners." + Main.getInstance().StringFromLoc(location);
	}

	public void saveLevel(int level) {
		save(".Level", level);
	}

	public void saveMaterial(Material material, int data) {
		// Set without saving; the save of Data right after writes both.
		Main.getInstance().getData().set(path + ".Material", material.toString());
		save(".Data", data);
	}

	public void saveType(String type) {
		save(".Type", type);
	}

	public void savePrice(double price) {
		save(".Price", price);
	}

	/**
	 * Every field write saves the whole file.
	 */
	private void save(String key, Object value) {
		Main.getInstance().getData().set(path + key, value);
		Main.getInstance().saveData();
	}
}
