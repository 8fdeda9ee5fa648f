// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

public class Player extends HumanEntity {
	public Player(String name) {
		super(name);
	}
}
