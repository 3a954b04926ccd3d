/*
 * A cancellable Bukkit event that carries the spawner being placed. Listeners can read the spawner
 * and set the cancelled flag, which starts false, for the code that fires the event to check.
 */
package skyblock.hassan.plugin.api;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpawnerPlaceEvent extends Event implements Cancellable {
	/**
	 * One static list serves both getHandlers and getHandlerList, as Bukkit needs in order to find
	 * listeners.
	 */
	private static final HandlerList handlers = new HandlerList();
	private CreatureSpawner spawner;
	private boolean cancelled;

	public SpawnerPlaceEvent(CreatureSpawner spawner) {
		this.spawner = spawner;
	}

	public CreatureSpawner getSpawner() {
		return spawner;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
