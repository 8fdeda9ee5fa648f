// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

public enum Material {
	AIR(0, 0), STONE(1, 64), WOOL(35, 64), CHEST(54, 64), STAINED_GLASS_PANE(160, 64), APPLE(260, 64), BOW(261, 1), ARROW(262, 64),
	IRON_SWORD(267, 1), DIAMOND_SWORD(276, 1), BREAD(297, 64), IRON_CHESTPLATE(307, 1), COOKED_BEEF(364, 64);

	private final int id;
	private final int maxStackSize;

	Material(int id, int maxStackSize) {
		this.id = id;
		this.maxStackSize = maxStackSize;
	}

	public int getId() {
		return id;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	/**
	 * Only the materials listed here exist; any other name or id gives null.
	 */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
