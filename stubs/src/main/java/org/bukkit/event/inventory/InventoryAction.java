// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.event.inventory;

public enum InventoryAction {
	NOTHING, PICKUP_ALL, PICKUP_HALF, PLACE_ALL
}
