// Stand-in for the Minecraft server: loads a plug-in by its plugin.yml and plays the host's part of players' actions.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private PluginManager pluginManager = new PluginManager();
	private BukkitScheduler scheduler = new BukkitScheduler();
	private List<JavaPlugin> plugins = new ArrayList<>();

	public Server() {
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public JavaPlugin loadPlugin(File dataFolder) throws Exception {
		Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, dataFolder);
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void shutdown() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
		plugins.clear();
	}

	public void placeBlock(Player player, Block block, ItemStack item) {
		Material replaced = block.getType();
		block.setType(item.getType());
		if (block.getState() instanceof CreatureSpawner) ((CreatureSpawner) block.getState()).setSpawnedType(EntityType.fromId(item.getDurability()));
		BlockPlaceEvent event = new BlockPlaceEvent(block, item, player);
		pluginManager.callEvent(event);
		if (event.isCancelled()) block.setType(replaced);
		// Runs every task queued by runTask at once, oldest first, including tasks those tasks
		// queue, where Bukkit would run them on a later tick.
		scheduler.tick();
	}

	public void breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pluginManager.callEvent(event);
		// Only the block type turns to air and no item is dropped, unlike Bukkit, where a survival
		// break drops the block.
		if (!event.isCancelled()) block.setType(Material.AIR);
		scheduler.tick();
	}

	public void interact(Player player, Action action, Block block) {
		pluginManager.callEvent(new PlayerInteractEvent(player, action, block));
	}

	public LivingEntity spawnFromSpawner(Block block) {
		CreatureSpawner spawner = (CreatureSpawner) block.getState();
		LivingEntity mob = (LivingEntity) block.getWorld().spawnEntity(block.getLocation(), spawner.getSpawnedType());
		SpawnerSpawnEvent event = new SpawnerSpawnEvent(mob, spawner);
		pluginManager.callEvent(event);
		if (event.isCancelled()) mob.remove();
		return mob;
	}
}
