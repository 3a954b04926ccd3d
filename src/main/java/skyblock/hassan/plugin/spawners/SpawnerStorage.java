/*
 * Keeps each spawner block's stack size under Stacks.<location> in data.yml; a size of 0 or less
 * removes the entry, after which getSize gives 0.
 */
package skyblock.hassan.plugin.spawners;

import org.bukkit.block.CreatureSpawner;

import skyblock.hassan.plugin.Main;

public class SpawnerStorage {
	public static int getSize(CreatureSpawner spawner) {
		return Main.getInstance().getData().getInt("Stacks." + Main.getInstance().StringFromLoc(spawner.getLocation()));
	}

	public static void setSize(CreatureSpawner spawner, int size) {
		Main.getInstance().getData().set("Stacks." + Main.getInstance().StringFromLoc(spawner.getLocation()), size > 0 ? size : null);
		Main.getInstance().saveData();
	}
}
