// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private List<Runnable> tasks = new ArrayList<>();

	public void runTask(Plugin plugin, Runnable task) {
		tasks.add(task);
	}

	public void tick() {
		while (!tasks.isEmpty()) tasks.remove(0).run();
	}
}
