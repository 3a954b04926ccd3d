// Stand-in for item-nbt-api's NBTItem: keeps the tags with the item.
package de.tr7zw.itemnbtapi;

import org.bukkit.inventory.ItemStack;

public class NBTItem {
	private ItemStack item;

	public NBTItem(ItemStack item) {
		this.item = item;
	}

	public void setInteger(String key, Integer value) {
		// Writes into the given item itself; item-nbt-api tags a copy that getItem returns.
		item.getTags().put(key, value);
	}

	public void setString(String key, String value) {
		item.getTags().put(key, value);
	}

	public void setDouble(String key, Double value) {
		item.getTags().put(key, value);
	}

	public Integer getInteger(String key) {
		return (Integer) item.getTags().getOrDefault(key, 0);
	}

	public String getString(String key) {
		return (String) item.getTags().getOrDefault(key, "");
	}

	public Double getDouble(String key) {
		return (Double) item.getTags().getOrDefault(key, 0.0);
	}

	public Boolean hasKey(String key) {
		return item.getTags().containsKey(key);
	}

	public ItemStack getItem() {
		return item;
	}
}
