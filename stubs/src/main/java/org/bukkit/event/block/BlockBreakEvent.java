// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockBreakEvent extends Event implements Cancellable {
	private Block block;
	private Player player;
	private boolean cancel;

	public BlockBreakEvent(Block theBlock, Player player) {
		block = theBlock;
		this.player = player;
	}

	public Block getBlock() {
		return block;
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
	 * Returns a new list on each call, where Bukkit shares one static list.
	 */
	public HandlerList getHandlers() {
		return new HandlerList();
	}
}
