// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.block;

public class BlockState {
	public boolean update() {
		return true;
	}
}
