// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpawnerSpawnEvent extends Event implements Cancellable {
	private Entity entity;
	private CreatureSpawner spawner;
	private boolean cancel;

	public SpawnerSpawnEvent(Entity spawnee, CreatureSpawner spawner) {
		entity = spawnee;
		this.spawner = spawner;
	}

	public Entity getEntity() {
		return entity;
	}

	public CreatureSpawner getSpawner() {
		return spawner;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public HandlerList getHandlers() {
		// Hands out a new empty list per call instead of Bukkit's one static list.
		return new HandlerList();
	}
}
