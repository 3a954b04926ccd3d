/*
 * Shared helpers for stacked and upgraded spawners: reading stack sizes and tier settings from
 * data.yml and the config, recognising spawner items by their NBT tags, building tagged spawner
 * items and opening the tier GUI. getStackedSpawner is the common test for whether a block is a
 * stack, used by both the neighbour search and the GUI title. SpawnerGui takes the count in its
 * title from the player's spawnersize entry, not from the stored size.
 */
package skyblock.hassan.plugin;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import skyblock.hassan.plugin.data.SpawnerData;
import skyblock.hassan.plugin.spawners.SpawnerStorage;
import skyblock.hassan.plugin.spawners.StackedSpawner;

public class Props {
	public HashMap<String, String> mob = new HashMap<>();
	public HashMap<String, Location> loc = new HashMap<>();
	public HashMap<UUID, Integer> spawnersize = new HashMap<>();

	public StackedSpawner getStackedSpawner(Main plugin, CreatureSpawner spawner) {
		// A block is a stack only while its Stacks entry in data.yml is above zero; a missing
		// entry reads as 0.
		if (spawner == null || SpawnerStorage.getSize(spawner) <= 0) return null;
		return new StackedSpawner(spawner);
	}

	/**
	 * Scans the (2r+1)^3 cube around the spawner, x then y then z from the negative corner, and
	 * returns the first other spawner with the same mob type that is itself a stack; radius 2
	 * checks 124 neighbours. Null if none.
	 */
	public CreatureSpawner getNearbySpawner(CreatureSpawner spawner, int radius) {
		Location l = spawner.getLocation();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					Block block = l.getWorld().getBlockAt(l.getBlockX() + x, l.getBlockY() + y, l.getBlockZ() + z);
					if ((x != 0 || y != 0 || z != 0) && block.getType() == Material.MOB_SPAWNER) {
						CreatureSpawner nearby = (CreatureSpawner) block.getState();
						if (nearby.getSpawnedType() == spawner.getSpawnedType() && getStackedSpawner(Main.getInstance(), nearby) != null) return nearby;
					}
				}
			}
		}
		return null;
	}

	public boolean isStackSpawners(ItemStack item) {
		// Both item builders below set an amount tag, so their items pass.
		return item.getType() == Material.MOB_SPAWNER && new NBTItem(item).hasKey("amount");
	}

	public boolean isDrop(ItemStack item) {
		return new NBTItem(item).hasKey("drop");
	}

	public boolean isUpgraded(ItemStack item) {
		return new NBTItem(item).hasKey("level");
	}

	public Set<String> getUpgradableTypes() {
		return Main.getInstance().getConfig().getConfigurationSection("Tiers").getKeys(false);
	}

	public List<String> getUpgradedSpawners() {
		return Main.getInstance().getData().getStringList("Upgraded");
	}

	public boolean canBreak(EnchantmentWrapper wrapper, ItemStack item) {
		return item != null && item.containsEnchantment(wrapper);
	}

	public ItemStack getSpawnerItem(EntityType type, int amount) {
		// The data value is the mob's type id and the name shows the count, e.g. ZOMBIE with
		// amount 3 gives "&e3x &6ZOMBIE Spawner"; the level tag of 0 also makes isUpgraded true.
		NBTItem nbti = new NBTItem(namedItem(Material.MOB_SPAWNER, type.getTypeId(), "&e" + amount + "x &6" + type + " Spawner"));
		nbti.setInteger("amount", amount);
		nbti.setInteger("level", 0);
		return nbti.getItem();
	}

	public ItemStack getUpgradedSpawnerItem(Player player, EntityType type, String tier, int level, String drop, byte data, int amount, double price) {
		// Drop material, data value and price go into tags so the upgrade travels with the item.
		NBTItem nbti = new NBTItem(namedItem(Material.MOB_SPAWNER, type.getTypeId(), "&e" + amount + "x " + tier + " &6" + type + " Spawner"));
		nbti.setInteger("amount", amount);
		nbti.setInteger("level", level);
		nbti.setString("drop", drop);
		nbti.setInteger("data", (int) data);
		nbti.setDouble("price", price);
		return nbti.getItem();
	}

	public void SpawnerGui(Player player, String mob, Location location) {
		String title = mob + " Spawner";
		if (getStackedSpawner(Main.getInstance(), (CreatureSpawner) location.getBlock().getState()) != null) title += " x" + spawnersize.get(player.getUniqueId());
		Inventory inv = Bukkit.createInventory(null, 9, title);
		// The current level, 0 when the block has no Spawners record, picks the slot that gets the
		// current-tier lore; tiers fill slots from 0 in config order.
		int level = new SpawnerData(location).getLevel();
		int slot = 0;
		for (String tier : Main.getInstance().getConfig().getConfigurationSection("Tiers." + mob).getKeys(false)) {
			String path = "Tiers." + mob + "." + tier;
			// Material.valueOf throws if a tier's Drop is not a Material name.
			ItemStack item = namedItem(Material.valueOf(Main.getInstance().getConfig().getString(path + ".Drop")), Main.getInstance().getConfig().getInt(path + ".Data"), Main.getInstance().getConfig().getString(path + ".GUI_NAME"));
			if (slot == level) {
				ItemMeta meta = item.getItemMeta();
				meta.setLore(Arrays.asList(Main.getInstance().colorMessage("&aCurrent tier")));
				item.setItemMeta(meta);
			}
			inv.setItem(slot++, item);
		}
		player.openInventory(inv);
	}

	private ItemStack namedItem(Material material, int data, String name) {
		ItemStack item = new ItemStack(material, 1, (short) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(Main.getInstance().colorMessage(name));
		item.setItemMeta(meta);
		return item;
	}
}
