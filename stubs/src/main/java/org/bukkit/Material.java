// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit;

public enum Material {
	AIR, MOB_SPAWNER, DIAMOND_PICKAXE, ROTTEN_FLESH, IRON_INGOT, GOLD_INGOT, DIAMOND, BONE, COAL, INK_SACK, EMERALD
}
