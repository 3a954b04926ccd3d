/*
 * JUnit tests that drive the plugin through a Server, placing, clicking, breaking and spawning
 * from spawners, then checking stack sizes, data.yml records, items and player messages. size
 * reads through getStackedSpawner, which gives null for a block that is not a stack, so size
 * throws there. anotherPluginCancels adds a listener cancelling place, break and spawner-spawn
 * events, to check the plugin leaves things as they were when another plugin vetoes an action.
 */
package skyblock.hassan.plugin;

import static org.junit.jupiter.api.Assertions.*;

import de.tr7zw.itemnbtapi.NBTItem;

import java.io.File;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import skyblock.hassan.plugin.api.SpawnerStackEvent;
import skyblock.hassan.plugin.data.SpawnerData;

public class SpawnerEventTest {
	@TempDir
	File folder;
	Server server;
	Main plugin;
	World world = new World("world");
	Player player = new Player();

	/**
	 * A new server and plugin per test, over the test's own empty folder, so no stacks or upgrades
	 * carry over.
	 */
	@BeforeEach
	void start() throws Exception {
		server = new Server();
		plugin = (Main) server.loadPlugin(folder);
	}

	Block place(int x, ItemStack item) {
		server.placeBlock(player, world.getBlockAt(x, 64, 0), item);
		// May be AIR when the placed spawners merged into a nearby stack.
		return world.getBlockAt(x, 64, 0);
	}

	Block place(int x, EntityType type, int amount) {
		return place(x, plugin.getProps().getSpawnerItem(type, amount));
	}

	int size(Block block) {
		return plugin.getProps().getStackedSpawner(plugin, (CreatureSpawner) block.getState()).getSize();
	}

	ItemStack upgraded(int level, String drop, double price) {
		return plugin.getProps().getUpgradedSpawnerItem(player, EntityType.ZOMBIE, "&6Gold", level, drop, (byte) 0, 1, price);
	}

	void anotherPluginCancels() {
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			void place(BlockPlaceEvent e) {
				e.setCancelled(true);
			}

			@EventHandler
			void breaking(BlockBreakEvent e) {
				e.setCancelled(true);
			}

			// LOW runs before NORMAL, so the spawn is already cancelled when NORMAL handlers see
			// it.
			@EventHandler(priority = EventPriority.LOW)
			void spawn(SpawnerSpawnEvent e) {
				e.setCancelled(true);
			}
		}, plugin);
	}

	@Test
	void startsFromPluginYmlAndKeepsStacksAcrossRestart() throws Exception {
		assertTrue(new File(folder, "config.yml").exists());
		Block block = place(0, upgraded(2, "GOLD_INGOT", 50.0));
		assertEquals(1, player.getMessages().size());
		server.shutdown();
		// A second server over the same folder must read the stack and upgrade back from data.yml.
		plugin = (Main) new Server().loadPlugin(folder);
		SpawnerData data = new SpawnerData(block.getLocation());
		assertEquals(1, size(block));
		assertEquals(2, data.getLevel());
		assertEquals(Material.GOLD_INGOT, data.getUpgradedItem().getType());
		assertEquals(50.0, data.getPrice());
	}

	@Test
	void rightClickOpensTierGui() {
		Block zombie = place(0, EntityType.ZOMBIE, 3);
		Block pig = place(20, EntityType.PIG, 3);
		server.interact(player, Action.LEFT_CLICK_BLOCK, zombie);
		server.interact(player, Action.RIGHT_CLICK_BLOCK, pig);
		assertNull(player.getOpenInventory());
		server.interact(player, Action.RIGHT_CLICK_BLOCK, zombie);
		// The x3 is read from the player's spawnersize entry, so the click sets it to 3.
		assertEquals("ZOMBIE Spawner x3", player.getOpenInventory().getTitle());
		// A fresh stack is level 0, so slot 0, the first tier, carries the current-tier lore; slot
		// 3 holds the fourth tier.
		assertEquals("\u00a77Rotten Flesh", player.getOpenInventory().getItem(0).getItemMeta().getDisplayName());
		assertNotNull(player.getOpenInventory().getItem(0).getItemMeta().getLore());
		assertEquals("\u00a7bDiamond", player.getOpenInventory().getItem(3).getItemMeta().getDisplayName());
	}

	@Test
	void placingNearbyJoinsTheStack() {
		Block first = place(0, EntityType.ZOMBIE, 3);
		// Two blocks from a zombie stack, so its 2 join the 3 and this block is left as AIR.
		Block second = place(2, EntityType.ZOMBIE, 2);
		assertEquals(5, size(first));
		assertEquals(Material.AIR, second.getType());
		assertEquals("\u00a7aThis stack now holds \u00a7e5 \u00a7aZOMBIE spawners.", player.getMessages().get(1));
		assertEquals(2, player.getMessages().size());
		anotherPluginCancels();
		place(4, EntityType.ZOMBIE, 2);
		assertEquals(5, size(first));
	}

	@Test
	void placingRefusesOtherLevelAndHonoursCancel() {
		Block first = place(0, EntityType.ZOMBIE, 3);
		// A level-2 item beside a level-0 stack is refused, the block stays AIR and the stack
		// keeps 3.
		assertEquals(Material.AIR, place(2, upgraded(2, "GOLD_INGOT", 50.0)).getType());
		assertEquals(3, size(first));
		assertTrue(player.getMessages().get(1).contains("level 2, the stack nearby is level 0"));
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			void cancel(SpawnerStackEvent e) {
				e.setCancelled(true);
			}
		}, plugin);
		// Far from other stacks; with SpawnerStackEvent cancelled the player gets no new message.
		place(20, EntityType.ZOMBIE, 2);
		assertEquals(1, plugin.getProps().getUpgradedSpawners().size());
		assertEquals(2, player.getMessages().size());
	}

	@Test
	void breakingTakesOneThenTheWholeStack() {
		Block block = place(0, EntityType.ZOMBIE, 3);
		// A plain break takes one spawner off the 3 and gives the player nothing.
		server.breakBlock(player, block);
		assertEquals(2, size(block));
		assertNull(player.getInventory().getItem(0));
		ItemStack pick = new ItemStack(Material.DIAMOND_PICKAXE);
		pick.addUnsafeEnchantment(new EnchantmentWrapper(33), 1);
		player.setItemInHand(pick);
		player.setSneaking(true);
		// Sneaking with the enchanted pickaxe takes the 2 left as one item and clears the block
		// and its records.
		server.breakBlock(player, block);
		assertEquals(2, (int) new NBTItem(player.getInventory().getItem(0)).getInteger("amount"));
		assertEquals(Material.AIR, block.getType());
		assertNull(plugin.getData().get("Stacks.world,0,64,0"));
		assertNull(plugin.getData().get("Spawners.world,0,64,0"));
		assertTrue(plugin.getProps().getUpgradedSpawners().isEmpty());
	}

	@Test
	void breakingBranches() {
		Block block = place(0, upgraded(2, "GOLD_INGOT", 50.0));
		player.setGameMode(GameMode.CREATIVE);
		// A creative-mode break leaves the stack at 1.
		server.breakBlock(player, block);
		assertEquals(1, size(block));
		player.setGameMode(GameMode.SURVIVAL);
		ItemStack pick = new ItemStack(Material.DIAMOND_PICKAXE);
		pick.addUnsafeEnchantment(new EnchantmentWrapper(33), 1);
		player.setItemInHand(pick);
		// With AddToInventory off the spawner drops into the world, its tags keeping level, drop
		// and price.
		plugin.getConfig().set("StackSpawners.AddToInventory", false);
		server.breakBlock(player, block);
		List<ItemStack> drops = world.getDroppedItems();
		NBTItem item = new NBTItem(drops.get(0));
		assertEquals(2, (int) item.getInteger("level"));
		assertEquals("GOLD_INGOT", item.getString("drop"));
		assertEquals(50.0, item.getDouble("price"));
		assertNull(player.getInventory().getItem(0));
		// Placing that drop again restores level 2 on the new block.
		place(5, drops.get(0));
		assertEquals(2, new SpawnerData(world.getBlockAt(5, 64, 0).getLocation()).getLevel());
		anotherPluginCancels();
		server.breakBlock(player, world.getBlockAt(5, 64, 0));
		assertEquals(1, size(world.getBlockAt(5, 64, 0)));
		assertEquals(1, drops.size());
	}

	@Test
	void stackedSpawnerStacksItsMobs() {
		Block block = place(0, EntityType.ZOMBIE, 3);
		// Each spawn from a stack of 3 is worth 3, so two spawns merge into one zombie counting 6.
		server.spawnFromSpawner(block);
		server.spawnFromSpawner(block);
		assertEquals(1, world.getEntities().size());
		Entity zombie = world.getEntities().get(0);
		assertEquals(6, zombie.getMetadata("stacked").get(0).asInt());
		assertEquals("ROTTEN_FLESH", zombie.getMetadata("drop").get(0).asString());
		anotherPluginCancels();
		server.spawnFromSpawner(block);
		assertEquals(6, zombie.getMetadata("stacked").get(0).asInt());
	}

	@Test
	void singleSpawnerTagsAndOtherTypesAreLeftAlone() {
		// A single spawner's zombie gets a drop tag but no stack count; the pig from a stack of 2
		// gets neither.
		Entity zombie = server.spawnFromSpawner(place(0, EntityType.ZOMBIE, 1));
		Entity pig = server.spawnFromSpawner(place(20, EntityType.PIG, 2));
		assertEquals("ROTTEN_FLESH", zombie.getMetadata("drop").get(0).asString());
		assertFalse(zombie.hasMetadata("stacked"));
		assertFalse(pig.hasMetadata("drop") || pig.hasMetadata("stacked"));
	}
}
