/*
 * A cancellable Bukkit event that carries a spawner and an amount. Both are fixed at construction,
 * so listeners can only read them or set the cancelled flag, which starts false.
 */
package skyblock.hassan.plugin.api;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpawnerStackEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private CreatureSpawner spawner;
	/**
	 * The amount is stored as passed with no range check, so zero or negative values reach
	 * listeners unchanged.
	 */
	private int amount;
	private boolean cancelled;

	public SpawnerStackEvent(CreatureSpawner spawner, int amount) {
		this.spawner = spawner;
		this.amount = amount;
	}

	public CreatureSpawner getSpawner() {
		return spawner;
	}

	public int getAmount() {
		return amount;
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
