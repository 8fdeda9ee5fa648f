// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.material;

public class MaterialData {
	private final int type;

	public MaterialData(int type) {
		this.type = type;
	}

	public int getItemTypeId() {
		return type;
	}
}
