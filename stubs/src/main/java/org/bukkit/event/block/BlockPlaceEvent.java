// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event implements Cancellable {
	private Block block;
	private ItemStack itemInHand;
	private Player player;
	private boolean cancel;

	public BlockPlaceEvent(Block placedBlock, ItemStack itemInHand, Player thePlayer) {
		block = placedBlock;
		this.itemInHand = itemInHand;
		player = thePlayer;
	}

	public Block getBlock() {
		return block;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * Each call builds a fresh list, unlike Bukkit's single static handler list.
	 */
	public HandlerList getHandlers() {
		return new HandlerList();
	}
}
