// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	public LivingEntity(Location location, EntityType type) {
		super(location, type);
	}
}
