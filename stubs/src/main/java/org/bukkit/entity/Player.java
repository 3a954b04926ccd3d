// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity {
	private UUID uniqueId = UUID.randomUUID();
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean sneaking;
	private ItemStack itemInHand;
	private Inventory inventory = new Inventory(36, "container.inventory");
	private Inventory openInventory;
	private List<String> messages = new ArrayList<>();

	public Player() {
		// The location is null, so getLocation returns null and remove throws, unlike for Bukkit
		// players.
		super(null, EntityType.PLAYER);
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}
}
