// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
	Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public Location getLocation() {
		return block.getLocation();
	}
}
