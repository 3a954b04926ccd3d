/*
 * Prints a walk-through on a Server: placing a stack of 3 zombie spawners and 2 more beside it,
 * right-clicking to list the tier GUI, spawning a zombie from the stack, then breaking it by hand
 * and again sneaking with a silk-touch pickaxe. step prints a heading, runs the action and then
 * drains the player's messages, so each step shows only what it caused; plain strips colour codes
 * for readable output.
 */
package skyblock.hassan.plugin;

import de.tr7zw.itemnbtapi.NBTItem;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Example {
	static Player player = new Player();

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		// A fresh temporary folder means each run starts with no stored stacks.
		server.loadPlugin(Files.createTempDirectory("StackSpawners").toFile());
		World world = new World("world");
		Block first = world.getBlockAt(0, 64, 0);
		step("place a stack of 3 zombie spawners", () -> server.placeBlock(player, first, Main.getInstance().getProps().getSpawnerItem(EntityType.ZOMBIE, 3)));
		step("place 2 more beside it", () -> server.placeBlock(player, world.getBlockAt(1, 64, 0), Main.getInstance().getProps().getSpawnerItem(EntityType.ZOMBIE, 2)));
		System.out.println("  the second block is now " + world.getBlockAt(1, 64, 0).getType());
		step("right-click the stack", () -> server.interact(player, Action.RIGHT_CLICK_BLOCK, first));
		Inventory gui = player.getOpenInventory();
		System.out.println("  GUI '" + gui.getTitle() + "'");
		// Walks slots from 0 up to the first empty one, printing name, material and the first lore
		// line where present, which marks the current tier.
		for (int i = 0; gui.getItem(i) != null; i++) System.out.println("    " + plain(gui.getItem(i).getItemMeta().getDisplayName()) + " (" + gui.getItem(i).getType() + ")" + (gui.getItem(i).getItemMeta().getLore() != null ? " " + plain(gui.getItem(i).getItemMeta().getLore().get(0)) : ""));
		System.out.println("the spawner spawns a zombie");
		Entity zombie = server.spawnFromSpawner(first);
		System.out.println("  " + plain(zombie.getCustomName()) + ", drops " + zombie.getMetadata("drop").get(0).asString());
		step("break the stack by hand", () -> server.breakBlock(player, first));
		System.out.println("  the stack now holds " + Main.getInstance().getProps().getStackedSpawner(Main.getInstance(), (CreatureSpawner) first.getState()).getSize());
		ItemStack pick = new ItemStack(Material.DIAMOND_PICKAXE);
		pick.addUnsafeEnchantment(new EnchantmentWrapper(33), 1);
		player.setItemInHand(pick);
		player.setSneaking(true);
		step("break it sneaking with a silk-touch pickaxe", () -> server.breakBlock(player, first));
		ItemStack got = player.getInventory().getItem(0);
		System.out.println("  the player gets " + plain(got.getItemMeta().getDisplayName()) + " (amount tag " + new NBTItem(got).getInteger("amount") + "), the block is now " + first.getType());
		server.shutdown();
	}

	static void step(String what, Runnable action) {
		System.out.println(what);
		action.run();
		for (String message : player.getMessages()) System.out.println("  the player is told: " + plain(message));
		player.getMessages().clear();
	}

	static String plain(String text) {
		// Removes each section sign with the code character after it, so "§e5x" becomes "5x".
		return text.replaceAll("\u00a7.", "");
	}
}
