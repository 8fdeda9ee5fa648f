// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.inventory;

/** Slot 0 is the item in hand. */
public class PlayerInventory extends Inventory {
	public PlayerInventory(InventoryHolder holder) {
		super(holder, 36, "Inventory");
	}
}
