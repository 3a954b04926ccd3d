// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.enchantments;

public abstract class Enchantment {
	private int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public boolean equals(Object other) {
		return other instanceof Enchantment && ((Enchantment) other).id == id;
	}

	public int hashCode() {
		return id;
	}
}
