/*
 * Handles the full life of stacked mob spawners through Bukkit events: a right-click opens an
 * upgrade GUI, placing a stack item either starts a new stack or merges into a nearby one of equal
 * level, breaking removes one or all of a stack, and each spawn tags and may stack the mob. Stack
 * sizes live in StackedSpawner objects fetched through plugin.getProps(), while upgrade level,
 * drop material, data value and price are saved per block location via UpgradeSpawner and read
 * back through SpawnerData. ConfigHandler deletes those saved records when a spawner leaves the
 * world. The set of mob types to tag is built once in the constructor from config and then only
 * read by the spawn handler.
 */
package skyblock.hassan.plugin.events;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

import skyblock.hassan.plugin.Main;
import skyblock.hassan.plugin.api.SpawnerPlaceEvent;
import skyblock.hassan.plugin.api.SpawnerStackEvent;
import skyblock.hassan.plugin.api.UnstackEvent;
import skyblock.hassan.plugin.data.ConfigHandler;
import skyblock.hassan.plugin.data.SpawnerData;
import skyblock.hassan.plugin.data.UpgradeSpawner;
import skyblock.hassan.plugin.spawners.SpawnerStorage;
import skyblock.hassan.plugin.spawners.StackedSpawner;

/**
 * Must be registered as a Listener with the plugin manager for any of the handlers below to run.
 */
public class SpawnerEvent implements Listener {
	/**
	 * Main plugin instance used for config, props and scheduling; Main.getInstance() is also used
	 * throughout for the same purposes.
	 */
	Main plugin;
	/**
	 * Entity types whose spawner spawns get the "drop" metadata and may be stacked; filled only by
	 * compileEntityTypesList, so it stays empty if the config list is missing or every name is
	 * invalid.
	 */
	private Set<EntityType> mobsToStack;
	/**
	 * Reads the "MobTypes" string list from the config through Main.getInstance(), not through the
	 * passed instance, so that instance must already be set when this listener is built.
	 */
	public SpawnerEvent(Main main) {
		plugin = main;
		mobsToStack = new HashSet<>();
		compileEntityTypesList(Main.getInstance().getConfig().getStringList("MobTypes"));
	}


	/**
	 * Runs at default priority and does not skip cancelled events, so it reacts even when another
	 * plugin cancelled the interaction.
	 */
	@EventHandler
	public void onSpawnerClick(PlayerInteractEvent e){
		Player player = e.getPlayer();
		// Only right-clicks on a block open the GUI; left-clicks and air clicks return at once.
		if(e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		if (e.getClickedBlock() != null){
			Block block = e.getClickedBlock();
			if (block.getType().equals(Material.MOB_SPAWNER)){
				// The cast is sound because the block type was just checked to be MOB_SPAWNER.
				CreatureSpawner s = (CreatureSpawner) block.getState();
				// May be null for a spawner the stack storage does not track; in that case the GUI
				// still opens but no size is recorded for the player.
				StackedSpawner stackedSpawner = plugin.getProps().getStackedSpawner(plugin, s);
				// The GUI opens only for mob types that have a key under "Tiers"; each key must be
				// an exact EntityType constant name, because EntityType.valueOf throws
				// IllegalArgumentException on anything else and ends the handler.
				for (String mob : Main.getInstance().getConfig().getConfigurationSection("Tiers").getKeys(false)){
					if (s.getSpawnedType() ==  EntityType.valueOf(mob)){
						// The mob name and location are stored under the player's UUID string in
						// shared props maps before the GUI opens, so code that later reacts to the
						// GUI can tell which spawner the player clicked.
						plugin.getProps().mob.put(player.getUniqueId().toString(), s.getSpawnedType().toString());
						plugin.getProps().loc.put(player.getUniqueId().toString(), e.getClickedBlock().getLocation());
						if (stackedSpawner != null) {
							// This map is keyed by the UUID object rather than its string form,
							// unlike the two maps above.
							plugin.getProps().spawnersize.put(player.getUniqueId(), stackedSpawner.getSize());
						}
						plugin.getProps().SpawnerGui(player, mob, e.getClickedBlock().getLocation());
					}
				}
			}
		}
	}

	/**
	 * MONITOR priority with ignoreCancelled means this runs after all other handlers and only for
	 * placements still allowed; it can still cancel the placement itself when levels differ.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onSpawnerPlace(BlockPlaceEvent event) {
		if (event.getBlock().getState() instanceof CreatureSpawner) {
			ItemStack item = event.getItemInHand();
			Player player = event.getPlayer();
			// Radius in blocks, from StackSpawners.SearchRadius, within which getNearbySpawner
			// looks for a spawner to merge into.
			int searchRadius = plugin.getConfig().getInt("StackSpawners.SearchRadius");
			CreatureSpawner placedSpawner = (CreatureSpawner)event.getBlock().getState();
			// Null when nothing suitable is within the radius, which sends the placement down the
			// new-stack path.
			CreatureSpawner nearbySpawner = plugin.getProps().getNearbySpawner(placedSpawner, searchRadius);
			final NBTItem nbti = new NBTItem(item);
			// Items not recognised as stack items are left to vanilla placement with no stack or
			// upgrade data recorded.
			if (!plugin.getProps().isStackSpawners(item)) {
				return;
			} else {
				// Number of spawners the held item stands for, read from its NBT "amount" key.
				int amount = nbti.getInteger("amount");
				if (nearbySpawner == null) {
					// The size is written both to SpawnerStorage and to the StackedSpawner fetched
					// straight after, so the two views of this block agree from the start.
					SpawnerStorage.setSize(placedSpawner, amount);
					StackedSpawner stackedSpawner = plugin.getProps().getStackedSpawner(plugin, placedSpawner);
					stackedSpawner.setSize(amount);
					// Only types listed as upgradable get an upgrade record and a place message;
					// other types keep just the stack size.
					if (plugin.getProps().getUpgradableTypes().contains(placedSpawner.getSpawnedType().toString())) {
						// An item that is not a dropped upgraded spawner starts at level 0 with
						// the Default tier drop from config and price 0.0, while the branch after
						// this block copies level, drop, data and price from the item's NBT
						// instead.
						if (!plugin.getProps().isDrop(item)) {
							// SpawnerStackEvent is fired before SpawnerPlaceEvent; a cancel from
							// either listener returns before any upgrade data or location is
							// saved.
							SpawnerStackEvent ev = new SpawnerStackEvent(placedSpawner, amount);
							Bukkit.getPluginManager().callEvent(ev);
							if (ev.isCancelled()) return;
							SpawnerPlaceEvent e = new SpawnerPlaceEvent(placedSpawner);
							Bukkit.getPluginManager().callEvent(e);
							if (e.isCancelled()) return;
							String path = "Tiers." + placedSpawner.getSpawnedType().toString();
							String DefaultMat = plugin.getConfig().getString(path + ".Default" + ".Drop");
							int DefaultData = plugin.getConfig().getInt(path + ".Default" + ".Data");
							UpgradeSpawner data = new UpgradeSpawner(event.getBlock().getLocation());
							data.saveLevel(0);
							// The Tiers.<type>.Default.Drop string must be an exact Material
							// constant name, or Material.valueOf throws and nothing below is
							// saved.
							data.saveMaterial(Material.valueOf(DefaultMat), DefaultData);
							data.saveType(placedSpawner.getSpawnedType().toString());
							data.savePrice(0.0);
							// Registers the location with Main so the spawner is treated as a
							// known upgraded spawner; the break handler checks
							// getUpgradedSpawners() for this location.
							Main.getInstance().addLocation(event.getBlock().getLocation());
							String place = plugin.getConfig().getString("Messages.PlaceMessage");
							// Message placeholders: {amount} becomes the placed stack size and
							// {type} the entity type name, then & colour codes are translated.
							place = place.replace("{amount}", String.valueOf(amount));
							place = place.replace("{type}", placedSpawner.getSpawnedType().toString());
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
							return;
						}
						SpawnerStackEvent ev = new SpawnerStackEvent(placedSpawner, amount);
						Bukkit.getPluginManager().callEvent(ev);
						if (ev.isCancelled()) return;
						SpawnerPlaceEvent e = new SpawnerPlaceEvent(placedSpawner);
						Bukkit.getPluginManager().callEvent(e);
						if (e.isCancelled()) return;
						UpgradeSpawner data = new UpgradeSpawner(event.getBlock().getLocation());
						data.saveLevel(nbti.getInteger("level"));
						// Restores the drop material and data value that were written to the item
						// when it was taken out of an upgraded spawner, so the upgrade survives
						// being picked up and placed again.
						data.saveMaterial(Material.valueOf(nbti.getString("drop")), nbti.getInteger("data"));
						data.saveType(placedSpawner.getSpawnedType().toString());
						data.savePrice(nbti.getDouble("price"));
						Main.getInstance().addLocation(event.getBlock().getLocation());
						String place = plugin.getConfig().getString("Messages.PlaceMessage");
						place = place.replace("{amount}", String.valueOf(amount));
						place = place.replace("{type}", placedSpawner.getSpawnedType().toString());
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
						return;
					}
				}
				// Merge path: a nearby spawner was found, so the placed block is to be folded into
				// that spawner's stack.
				StackedSpawner stackedSpawner = plugin.getProps().getStackedSpawner(plugin, nearbySpawner);
				if (stackedSpawner != null) {
					// Loads the saved upgrade record of the nearby spawner so its level can be
					// compared with the item's.
					SpawnerData near = new SpawnerData(nearbySpawner.getLocation());
					// Merging happens only for items that isUpgraded accepts; for other items the
					// placed spawner stays as its own block with nothing recorded here.
					if (Main.getInstance().getProps().isUpgraded(item)) {
						int level = nbti.getInteger("level");
						int nearlevel = near.getLevel();
						// Levels must match exactly: a level 2 item next to a level 2 spawner
						// merges, while a level 2 item next to a level 1 spawner is refused with
						// the CantPlace message.
						if (level == nearlevel) {
							SpawnerStackEvent ev = new SpawnerStackEvent(placedSpawner, amount);
							Bukkit.getPluginManager().callEvent(ev);
							if (ev.isCancelled()) return;
							SpawnerPlaceEvent e = new SpawnerPlaceEvent(placedSpawner);
							Bukkit.getPluginManager().callEvent(e);
							if (e.isCancelled()) return;
							// The placed block is cleared on the next tick through the scheduler,
							// since at this point the placement is still being processed and the
							// block is only set after the event completes.
							plugin.getServer().getScheduler().runTask(plugin, () -> event.getBlock().setType(Material.AIR));
							// The item's amount is added to the existing stack, e.g. a stack of 5
							// plus an item of 3 gives 8, and 8 is what {amount} shows.
							stackedSpawner.setSize(stackedSpawner.getSize() + amount);
							String place = plugin.getConfig().getString("Messages.PlaceMessage");
							place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
							place = place.replace("{type}", placedSpawner.getSpawnedType().toString());
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
						} else {
							String cantplace = Main.getInstance().getConfig().getString("Messages.CantPlace");
							// {level} is the held item's level and {nearbylevel} the nearby
							// spawner's saved level, so the player sees why the placement was
							// refused.
							cantplace = cantplace.replace("{level}", String.valueOf(nbti.getInteger("level")));
							cantplace = cantplace.replace("{nearbylevel}", String.valueOf(near.getLevel()));
							player.sendMessage(Main.getInstance().colorMessage(cantplace));
							// Cancelling returns the spawner item to the player and keeps the
							// world unchanged.
							event.setCancelled(true);
						}
					}
				}
			}
		}
	}


	/**
	 * MONITOR with ignoreCancelled: only breaks that every other handler allowed reach here, yet
	 * most paths cancel the break so the block stays while the stack shrinks.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onSpawnerBreak(BlockBreakEvent event) {
		if (event.getBlock().getState() instanceof CreatureSpawner) {
			ItemStack inhand = event.getPlayer().getItemInHand();
			Player player = event.getPlayer();
			// Passed with the held item to canBreak, whose result decides whether the player
			// receives a spawner item for what is removed.
			EnchantmentWrapper wrapper = new EnchantmentWrapper(33);
			CreatureSpawner creatureSpawner = (CreatureSpawner)event.getBlock().getState();
			StackedSpawner stackedSpawner = plugin.getProps().getStackedSpawner(plugin, creatureSpawner);
			// Both objects are keyed by this block's location: SpawnerData reads the saved level,
			// item and price, and ConfigHandler deletes that record when the spawner is gone.
			SpawnerData upgrade = new SpawnerData(event.getBlock().getLocation());
			ConfigHandler handler = new ConfigHandler(event.getBlock().getLocation());
			// Spawners with no stack data are left entirely to vanilla breaking.
			if (stackedSpawner == null) return;
			// Creative breaks are always refused so no spawner can be removed without the normal
			// item handling below.
			if (player.getGameMode().equals(GameMode.CREATIVE)){
				event.setCancelled(true);
				player.sendMessage(ChatColor.RED + "You can't break spawners in creative mode");
				return;
			}
			// Stacks above 1 are shrunk; the branch for size 1 or less lets the block actually
			// break.
			if (stackedSpawner.getSize() > 1) {
				if (player.isSneaking()){
					if (Main.getInstance().getProps().canBreak(wrapper, inhand)){
						// With StackSpawners.ShiftBreakAll on, a sneaking player with a valid tool
						// takes the whole stack as one item; otherwise only one spawner is
						// removed.
						if (Main.getInstance().getConfig().getBoolean("StackSpawners.ShiftBreakAll")){
							// StackSpawners.AddToInventory chooses between adding items to the
							// player's inventory and dropping them at the block.
							if (Main.getInstance().getConfig().getBoolean("StackSpawners.AddToInventory")){
								// A location counts as upgraded when its string form from
								// StringFromLoc is in the props list of upgraded spawners.
								if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
									// Only a level above 0 yields an upgraded item; level 0
									// spawners fall back to a plain spawner item of the same type.
									if (upgrade.getLevel() > 0) {
										UnstackEvent e = new UnstackEvent(creatureSpawner, stackedSpawner.getSize());
										Bukkit.getPluginManager().callEvent(e);
										if (e.isCancelled()) return;
										// Tier display name comes from
										// Tiers.<type>.<tier>.GUI_NAME, picked by level: 1 reads
										// "First", 2 "Second", 3 "Thrid"; any other level leaves
										// the name empty.
										String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
										String tier = "";
										if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
										if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
										if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
										if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
										String place = plugin.getConfig().getString("Messages.BrokeMessage");
										place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
										place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
										event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
										// The upgraded item carries the saved level, the upgraded
										// item's material name and data value, the full stack size
										// and the saved price, so the stack can be placed again
										// with the same upgrade.
										player.getInventory().addItem(plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), stackedSpawner.getSize(), upgrade.getPrice()));
										// Subtracting the size from itself sets the stack to 0;
										// the break is not cancelled, so the block itself is
										// removed.
										stackedSpawner.setSize(stackedSpawner.getSize() - stackedSpawner.getSize());
										// The saved upgrade record is deleted because the block is
										// leaving the world along with the whole stack.
										handler.deleteUpgradedSpawner();
									} else {
										UnstackEvent e = new UnstackEvent(creatureSpawner, stackedSpawner.getSize());
										Bukkit.getPluginManager().callEvent(e);
										if (e.isCancelled()) return;
										String place = plugin.getConfig().getString("Messages.BrokeMessage");
										place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
										place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
										event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
										// Plain spawner item of this type holding the whole stack
										// size.
										player.getInventory().addItem(Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), stackedSpawner.getSize()));
										stackedSpawner.setSize(stackedSpawner.getSize() - stackedSpawner.getSize());
										handler.deleteUpgradedSpawner();
									}
								} else {
									UnstackEvent e = new UnstackEvent(creatureSpawner, stackedSpawner.getSize());
									Bukkit.getPluginManager().callEvent(e);
									if (e.isCancelled()) return;
									String place = plugin.getConfig().getString("Messages.BrokeMessage");
									place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
									place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
									event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
									player.getInventory().addItem(Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), stackedSpawner.getSize()));
									stackedSpawner.setSize(stackedSpawner.getSize() - stackedSpawner.getSize());
									handler.deleteUpgradedSpawner();
								}
							} else {
								// Same choice of upgraded or plain item as above, but the item is
								// dropped at the block's location instead of going to the
								// inventory.
								if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
									if (upgrade.getLevel() > 0) {
										UnstackEvent e = new UnstackEvent(creatureSpawner, stackedSpawner.getSize());
										Bukkit.getPluginManager().callEvent(e);
										if (e.isCancelled()) return;
										String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
										String tier = "";
										if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
										if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
										if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
										if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
										// Dropped as a single item entity that holds the full
										// stack size, not one entity per spawner.
										event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), stackedSpawner.getSize(), upgrade.getPrice()));
										stackedSpawner.setSize(stackedSpawner.getSize() - stackedSpawner.getSize());
										String place = plugin.getConfig().getString("Messages.BrokeMessage");
										place = place.replace("{amount}", String.valueOf(1));
										place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
										event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
										handler.deleteUpgradedSpawner();
									} else {
										UnstackEvent e = new UnstackEvent(creatureSpawner, stackedSpawner.getSize());
										Bukkit.getPluginManager().callEvent(e);
										if (e.isCancelled()) return;
										String place = plugin.getConfig().getString("Messages.BrokeMessage");
										place = place.replace("{amount}", String.valueOf(1));
										place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
										event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
										// Drops one plain spawner item holding the whole stack
										// size, then empties the stack and deletes the saved
										// record.
										event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), stackedSpawner.getSize()));
										stackedSpawner.setSize(stackedSpawner.getSize() - stackedSpawner.getSize());
										handler.deleteUpgradedSpawner();
									}
								} else {
									UnstackEvent e = new UnstackEvent(creatureSpawner, stackedSpawner.getSize());
									Bukkit.getPluginManager().callEvent(e);
									if (e.isCancelled()) return;
									String place = plugin.getConfig().getString("Messages.BrokeMessage");
									place = place.replace("{amount}", String.valueOf(1));
									place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
									event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
									event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), stackedSpawner.getSize()));
									stackedSpawner.setSize(stackedSpawner.getSize() - stackedSpawner.getSize());
									handler.deleteUpgradedSpawner();
								}
							}
						} else {
							// Single-removal path: the break is cancelled so the block stays, and
							// the stack shrinks by one before the UnstackEvent fires.
							event.setCancelled(true);
							stackedSpawner.setSize(stackedSpawner.getSize() - 1);
							// The UnstackEvent reports 1 because only one spawner leaves the stack
							// here.
							UnstackEvent e = new UnstackEvent(creatureSpawner, 1);
							Bukkit.getPluginManager().callEvent(e);
							if (e.isCancelled()) return;
							if (Main.getInstance().getConfig().getBoolean("StackSpawners.AddToInventory")) {
								if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
									if (upgrade.getLevel() > 0) {
										String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
										String tier = "";
										if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
										if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
										if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
										if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
										String place = plugin.getConfig().getString("Messages.BrokeMessage");
										// {amount} shows the size left after the decrement, e.g. a
										// stack of 5 reports 4.
										place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
										place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
										event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
										// One upgraded item with size 1; the saved upgrade record
										// is kept because the block and the rest of its stack
										// remain.
										player.getInventory().addItem(plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), 1, upgrade.getPrice()));
									} else {
										String place = plugin.getConfig().getString("Messages.BrokeMessage");
										place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
										place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
										event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
										// A plain spawner item for exactly one spawner goes to the
										// inventory.
										player.getInventory().addItem(Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
									}
								} else {
									String place = plugin.getConfig().getString("Messages.BrokeMessage");
									place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
									place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
									event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
									player.getInventory().addItem(Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
								}
							} else {
								// Drop variant of the single-removal path, choosing between
								// upgraded and plain items in the same way.
								if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
									if (upgrade.getLevel() > 0) {
										String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
										String tier = "";
										if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
										if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
										if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
										if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
										String place = plugin.getConfig().getString("Messages.BrokeMessage");
										place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
										place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
										event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
										// Drops one upgraded item of size 1 at the block; no
										// record is deleted since the spawner stays.
										event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), 1, upgrade.getPrice()));
									} else {
										String place = plugin.getConfig().getString("Messages.BrokeMessage");
										place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
										place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
										event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
										event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
									}
								} else {
									String place = plugin.getConfig().getString("Messages.BrokeMessage");
									place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
									place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
									event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
									event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
								}
							}
						}
					} else {
						// Sneaking without a tool canBreak accepts: one spawner is taken from the
						// stack with no item given, and the block is kept by cancelling the break.
						stackedSpawner.setSize(stackedSpawner.getSize() - 1);
						UnstackEvent e = new UnstackEvent(creatureSpawner, stackedSpawner.getSize());
						Bukkit.getPluginManager().callEvent(e);
						if (e.isCancelled()) return;
						event.setCancelled(true);
					}
				} else {
					// Not sneaking: with a valid tool, one spawner is removed and its item handed
					// out exactly as in the non-ShiftBreakAll sneaking path.
					if (Main.getInstance().getProps().canBreak(wrapper, inhand)) {
						stackedSpawner.setSize(stackedSpawner.getSize() - 1);
						event.setCancelled(true);
						UnstackEvent e = new UnstackEvent(creatureSpawner, 1);
						Bukkit.getPluginManager().callEvent(e);
						if (e.isCancelled()) return;
						// AddToInventory again decides between inventory and drop; neither option
						// deletes the saved record, since the block is kept.
						if (Main.getInstance().getConfig().getBoolean("StackSpawners.AddToInventory")) {
							if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
								if (upgrade.getLevel() > 0) {
									String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
									String tier = "";
									if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
									if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
									if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
									if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
									String place = plugin.getConfig().getString("Messages.BrokeMessage");
									place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
									place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
									event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
									// The upgraded item's stack size is always 1 here because just
									// one spawner was taken off.
									player.getInventory().addItem(plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), 1, upgrade.getPrice()));
								} else {
									String place = plugin.getConfig().getString("Messages.BrokeMessage");
									place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
									place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
									event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
									player.getInventory().addItem(Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
								}
							} else {
								String place = plugin.getConfig().getString("Messages.BrokeMessage");
								place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
								place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
								player.getInventory().addItem(Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
							}
						} else {
							// Drop variant for a non-sneaking break with a valid tool.
							if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
								if (upgrade.getLevel() > 0) {
									String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
									String tier = "";
									if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
									if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
									if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
									if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
									String place = plugin.getConfig().getString("Messages.BrokeMessage");
									place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
									place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
									event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
									event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), 1, upgrade.getPrice()));
								} else {
									String place = plugin.getConfig().getString("Messages.BrokeMessage");
									place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
									place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
									event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
									// A plain spawner item for one spawner is dropped at the block
									// location.
									event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
								}
							} else {
								String place = plugin.getConfig().getString("Messages.BrokeMessage");
								place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
								place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
								event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
							}
						}
					} else {
						// No valid tool and not sneaking: the stack loses one spawner with no
						// item, and the break is cancelled so the block remains.
						stackedSpawner.setSize(stackedSpawner.getSize() - 1);
						UnstackEvent e = new UnstackEvent(creatureSpawner, 1);
						Bukkit.getPluginManager().callEvent(e);
						if (e.isCancelled()) return;
						event.setCancelled(true);
					}
				}
			} else {
				// Stack of 1 or less: the break is not cancelled, so the block goes away, and with
				// a valid tool the player gets one spawner item.
				if (Main.getInstance().getProps().canBreak(wrapper, inhand)) {
					// The size drops by one, to 0 for a single spawner, before the UnstackEvent
					// fires.
					stackedSpawner.setSize(stackedSpawner.getSize() - 1);
					UnstackEvent e = new UnstackEvent(creatureSpawner, 1);
					Bukkit.getPluginManager().callEvent(e);
					if (e.isCancelled()) return;
					if (Main.getInstance().getConfig().getBoolean("StackSpawners.AddToInventory")) {
						if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
							if (upgrade.getLevel() > 0) {
								String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
								String tier = "";
								if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
								if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
								if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
								if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
								String place = plugin.getConfig().getString("Messages.BrokeMessage");
								place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
								place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
								player.getInventory().addItem(plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), 1, upgrade.getPrice()));
								// The saved upgrade record is deleted because this was the last
								// spawner at this location.
								handler.deleteUpgradedSpawner();
							} else {
								String place = plugin.getConfig().getString("Messages.BrokeMessage");
								place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
								place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
								player.getInventory().addItem(Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
								handler.deleteUpgradedSpawner();
							}
						} else {
							String place = plugin.getConfig().getString("Messages.BrokeMessage");
							place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
							place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
							player.getInventory().addItem(Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
							handler.deleteUpgradedSpawner();
						}
					} else {
						// Drop variant of the last-spawner path, placing the item at the block's
						// location.
						if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
							if (upgrade.getLevel() > 0) {
								String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
								String tier = "";
								if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
								if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
								if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
								if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
								String place = plugin.getConfig().getString("Messages.BrokeMessage");
								place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
								place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
								event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), 1, upgrade.getPrice()));
							} else {
								String place = plugin.getConfig().getString("Messages.BrokeMessage");
								place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
								place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
								event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
								handler.deleteUpgradedSpawner();
							}
						} else {
							String place = plugin.getConfig().getString("Messages.BrokeMessage");
							place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
							place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
							// Plain single spawner dropped and its saved record removed, since the
							// block is gone.
							event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), Main.getInstance().getProps().getSpawnerItem(creatureSpawner.getSpawnedType(), 1));
							handler.deleteUpgradedSpawner();
						}
					}
				} else {
					// No valid tool on the last spawner: the UnstackEvent still fires and the
					// block still breaks.
					UnstackEvent e = new UnstackEvent(creatureSpawner, 1);
					Bukkit.getPluginManager().callEvent(e);
					if (e.isCancelled()) return;
					if (plugin.getProps().getUpgradedSpawners().contains(plugin.StringFromLoc(event.getBlock().getLocation()))) {
						if (upgrade.getLevel() > 0) {
							String path = "Tiers." + creatureSpawner.getSpawnedType().toString();
							String tier = "";
							if (upgrade.getLevel() == 0) tier = plugin.getConfig().getString(path + ".Default" + ".GUI_NAME");
							if (upgrade.getLevel() == 1) tier = plugin.getConfig().getString(path + ".First" + ".GUI_NAME");
							if (upgrade.getLevel() == 2) tier = plugin.getConfig().getString(path + ".Second" + ".GUI_NAME");
							if (upgrade.getLevel() == 3) tier = plugin.getConfig().getString(path + ".Thrid" + ".GUI_NAME");
							String place = plugin.getConfig().getString("Messages.BrokeMessage");
							place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
							place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
							player.getInventory().addItem(plugin.getProps().getUpgradedSpawnerItem(player, creatureSpawner.getSpawnedType(), tier, upgrade.getLevel(), upgrade.getUpgradedItem().getType().toString(), upgrade.getUpgradedItem().getData().getData(), 1, upgrade.getPrice()));
							handler.deleteUpgradedSpawner();
						} else {
							String place = plugin.getConfig().getString("Messages.BrokeMessage");
							place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
							place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
							// Here the size is decremented after the message, so {amount} shows
							// the size before removal, e.g. 1.
							stackedSpawner.setSize(stackedSpawner.getSize() - 1);
							handler.deleteUpgradedSpawner();
						}
					} else {
						String place = plugin.getConfig().getString("Messages.BrokeMessage");
						place = place.replace("{amount}", String.valueOf(stackedSpawner.getSize()));
						place = place.replace("{type}", creatureSpawner.getSpawnedType().toString());
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', place));
						// Same order as above: the message reports the size before the last
						// spawner is removed.
						stackedSpawner.setSize(stackedSpawner.getSize() - 1);
						handler.deleteUpgradedSpawner();
					}
				}
			}
		}
	}
	/**
	 * Skips spawns already cancelled by other handlers, so only mobs that will really appear are
	 * tagged or stacked.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onSpawnerSpawn(SpawnerSpawnEvent event) {
		// Spawns from spawners without stack data pass through untouched.
		StackedSpawner stackedSpawner = plugin.getProps().getStackedSpawner(plugin, event.getSpawner());
		if (stackedSpawner == null) return;
		// Only stacks above 1 try to merge the new mob; a single spawner just tags it.
		if (stackedSpawner.getSize() > 1) {
			if (mobsToStack.contains(event.getEntity().getType())) {
				SpawnerData data = new SpawnerData(event.getSpawner().getLocation());
				// Tags the mob with "drop" metadata, owned by the plugin, holding the material
				// name of the spawner's saved upgraded item, so code handling the mob later can
				// read which drop to use.
				event.getEntity().setMetadata("drop", new FixedMetadataValue(Main.getInstance(), data.getUpgradedItem().getType().toString()));
				// The stack size is passed so the stacker can scale the spawn, e.g. a stack of 4
				// passes 4 along with the spawner's location.
				Main.getInstance().getStackEntity().attemptStack((LivingEntity) event.getEntity(), stackedSpawner.getSize(), event.getSpawner().getLocation());
			}
		} else if (mobsToStack.contains(event.getEntity().getType())) {
			SpawnerData data = new SpawnerData(event.getSpawner().getLocation());
			// Single spawners tag the mob the same way but never call the stacker.
			event.getEntity().setMetadata("drop", new FixedMetadataValue(Main.getInstance(), data.getUpgradedItem().getType().toString()));

		}
	}

	/**
	 * Turns config names into EntityType values; a null or empty list leaves mobsToStack empty, so
	 * no spawned mob is tagged or stacked.
	 */
	private void compileEntityTypesList(List<String> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (String entityName : list) {
			try {
				// Names are uppercased first, so "zombie" and "Zombie" both resolve to ZOMBIE.
				EntityType entityType = EntityType.valueOf(entityName.toUpperCase());
				this.mobsToStack.add(entityType);
			} catch (IllegalArgumentException ex) {
				System.out.println("======= MOB STACKER =======");
				System.out.println("INVALID MOB TYPE DETECTED: " + entityName);
			}
		}
	}
}
