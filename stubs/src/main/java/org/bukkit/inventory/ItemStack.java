// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta = new ItemMeta();
	private Set<Enchantment> enchantments = new HashSet<>();
	private Map<String, Object> tags = new HashMap<>();

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		durability = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	public MaterialData getData() {
		return new MaterialData((byte) durability);
	}

	/**
	 * Returns the stored meta itself, so edits apply without setItemMeta, while Bukkit hands out a
	 * copy.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta;
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		// The level is ignored, while Bukkit stores it.
		enchantments.add(ench);
	}

	public boolean containsEnchantment(Enchantment ench) {
		return enchantments.contains(ench);
	}

	public Map<String, Object> getTags() {
		return tags;
	}
}
