// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class World {
	private String name;
	private Map<String, Block> blocks = new HashMap<>();
	private List<Entity> entities = new ArrayList<>();
	private List<ItemStack> droppedItems = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}

	/**
	 * The location is ignored and no entity is spawned, where Bukkit spawns and returns an Item
	 * entity.
	 */
	public void dropItem(Location location, ItemStack item) {
		droppedItems.add(item);
	}

	public List<ItemStack> getDroppedItems() {
		return droppedItems;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = new LivingEntity(location, type);
		entities.add(entity);
		return entity;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Entity entity : entities) {
			Location l = entity.getLocation();
			if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) nearby.add(entity);
		}
		return nearby;
	}
}
