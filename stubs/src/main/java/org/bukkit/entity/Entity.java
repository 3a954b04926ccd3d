// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.metadata.MetadataValue;

public class Entity {
	private Location location;
	private EntityType type;
	private String customName;
	private Map<String, List<MetadataValue>> metadata = new HashMap<>();

	public Entity(Location location, EntityType type) {
		this.location = location;
		this.type = type;
	}

	public Location getLocation() {
		return location;
	}

	public EntityType getType() {
		return type;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		// Replaces every value under the key, while Bukkit keeps one value per owning plugin.
		metadata.put(metadataKey, Collections.singletonList(newMetadataValue));
	}

	public List<MetadataValue> getMetadata(String metadataKey) {
		return metadata.getOrDefault(metadataKey, Collections.emptyList());
	}

	public boolean hasMetadata(String metadataKey) {
		return metadata.containsKey(metadataKey);
	}

	public void remove() {
		location.getWorld().getEntities().remove(this);
	}
}
