/*
 * Wraps a creature spawner without keeping a size of its own: getSize and setSize each pass the
 * wrapped spawner to SpawnerStorage.
 */
package skyblock.hassan.plugin.spawners;

import org.bukkit.block.CreatureSpawner;

public class StackedSpawner {
	private CreatureSpawner spawner;

	public StackedSpawner(CreatureSpawner spawner) {
		this.spawner = spawner;
	}

	public int getSize() {
		return SpawnerStorage.getSize(spawner);
	}

	public void setSize(int size) {
		SpawnerStorage.setSize(spawner, size);
	}
}
