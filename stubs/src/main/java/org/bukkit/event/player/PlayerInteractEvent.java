// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;

/**
 * Not Cancellable, unlike Bukkit's, so ignoreCancelled never skips its handlers.
 */
public class PlayerInteractEvent extends Event {
	private Player player;
	private Action action;
	private Block blockClicked;

	public PlayerInteractEvent(Player who, Action action, Block clickedBlock) {
		player = who;
		this.action = action;
		blockClicked = clickedBlock;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return blockClicked;
	}

	public HandlerList getHandlers() {
		return new HandlerList();
	}
}
