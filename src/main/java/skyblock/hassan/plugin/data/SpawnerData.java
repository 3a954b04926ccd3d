/*
 * Reads one block's Spawners entry from data.yml; missing level and price read as 0.
 */
package skyblock.hassan.plugin.data;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import skyblock.hassan.plugin.Main;

public class SpawnerData {
	private String path;

	public SpawnerData(Location location) {
		path = "Spawners." + Main.getInstance().StringFromLoc(location);
	}

	public int getLevel() {
		return Main.getInstance().getData().getInt(path + ".Level");
	}

	public ItemStack getUpgradedItem() {
		// Without a stored Material, getString gives null and Material.valueOf throws.
		return new ItemStack(Material.valueOf(Main.getInstance().getData().getString(path + ".Material")), 1, (short) Main.getInstance().getData().getInt(path + ".Data"));
	}

	public double getPrice() {
		return Main.getInstance().getData().getDouble(path + ".Price");
	}
}
