// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity implements CommandSender, InventoryHolder {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory(this);
	public boolean op;
	public final Set<String> permissions = new HashSet<>();
	public final List<String> messages = new ArrayList<>();
	/** The open window, or null; the item held on the cursor, or null. */
	public Inventory window;
	public ItemStack cursor;

	public HumanEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/** An operator holds every node, as a server gives operators the nodes a plug-in does not declare. */
	@Override
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void openInventory(Inventory inventory) {
		window = inventory;
		System.out.println("[" + name + "] opens window " + inventory.getTitle());
	}

	/** The item on the cursor goes back to the player's inventory. */
	public void closeInventory() {
		if (window != null) {
			System.out.println("[" + name + "] closes window " + window.getTitle());
		}
		window = null;
		if (cursor != null) {
			inventory.addItem(cursor);
			cursor = null;
		}
	}
}
