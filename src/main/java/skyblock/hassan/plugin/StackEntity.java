/*
 * Merges spawned mobs: a mob worth n joins the first stacked mob of its type within 8 blocks,
 * whose count grows by n, and is removed; with none nearby it becomes a stack of n itself. The
 * count lives in "stacked" metadata and in the custom name.
 */
package skyblock.hassan.plugin;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;

public class StackEntity {
	private static final int RADIUS = 8;

	public void attemptStack(LivingEntity entity, int size, Location location) {
		for (Entity nearby : location.getWorld().getNearbyEntities(location, RADIUS, RADIUS, RADIUS)) {
			if (nearby != entity && nearby.getType() == entity.getType() && nearby.hasMetadata("stacked")) {
				setStack(nearby, nearby.getMetadata("stacked").get(0).asInt() + size);
				entity.remove();
				return;
			}
		}
		setStack(entity, size);
	}

	private void setStack(Entity entity, int count) {
		entity.setMetadata("stacked", new FixedMetadataValue(Main.getInstance(), count));
		entity.setCustomName(Main.getInstance().colorMessage("&e" + count + "x &6" + entity.getType()));
	}
}
