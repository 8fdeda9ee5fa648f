/*
 * Holds a kit's name, cooldown, items and menu icon, and stores kits and per-player last-use times
 * in the plugin's shared data configuration, saving the file after each write. Kits live under
 * kits.<name> with cooldown, items and icon keys, and last uses under
 * players.<player>.<kit>.lastuse. getKit loads one kit and getKits lists them, while giveKit,
 * previewKit and editKit act on a loaded kit. The edit menu's layout must match the slots KCEvents
 * reads back.
 */
package com.telraria.kitscreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Kit {

	String name;
	/**
	 * Cooldown in milliseconds, compared against System.currentTimeMillis by the event handlers.
	 */
	long cooldown;
	List<ItemStack> items;
	ItemStack icon;

	public Kit(String name) {
		this.name = name;
	}

	public Kit(String name, long cooldown, List<ItemStack> items) {
		this.name = name;
		this.cooldown = cooldown;
		this.items = items;
	}

	public Kit(String name, long cooldown, List<ItemStack> items, ItemStack icon) {
		this.name = name;
		this.cooldown = cooldown;
		this.items = items;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCooldown() {
		return cooldown;
	}

	/**
	 * Set the cooldown in seconds
	 */
	public void setCooldown(long cooldown) {
		// Stored in milliseconds; for example, 30 seconds becomes 30000.
		this.cooldown = cooldown * 1000;
	}

	public List<ItemStack> getItems() {
		return items;
	}

	public void setItems(List<ItemStack> items) {
		this.items = items;
	}

	public ItemStack getIcon() {
		return icon;
	}

	public void setIcon(ItemStack icon) {
		this.icon = icon;
	}

	public static long getLastUse(String name, String playerName) {
		// Defaults to 0 when the player has never used the kit.
		return Main.instance.getDatas().getLong("players." + playerName + "." + name + ".lastuse", 0);
	}

	public void setLastUse(String name, String playerName, long nb) {
		Main.instance.getDatas().set("players." + playerName + "." + name + ".lastuse", nb);
		try {
			Main.instance.getDatas().save(Main.instance.getDatasFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a Kit even for an unknown name; in that case items is null, exist() is false and the
	 * cooldown reads as 0.
	 */
	public static Kit getKit(String name) {
		Kit kit;
		long cooldown = Main.instance.getDatas().getLong("kits." + name + ".cooldown");
		List<ItemStack> items = (List<ItemStack>) Main.instance.getDatas().getList("kits." + name + ".items");
		if (Main.instance.getDatas().getItemStack("kits." + name + ".icon") != null) {
			ItemStack icon = Main.instance.getDatas().getItemStack("kits." + name + ".icon");
			kit = new Kit(name, cooldown, items, icon);
		} else {
			kit = new Kit(name, cooldown, items);
		}
		return kit;
	}

	public void setKit() {
		Main.instance.getDatas().set("kits." + this.name + ".cooldown", this.cooldown);
		Main.instance.getDatas().set("kits." + this.name + ".items", this.items);
		// A null icon leaves any stored icon in place.
		if(this.icon != null) {
			Main.instance.getDatas().set("kits." + this.name + ".icon", this.icon);
		}
		try {
			Main.instance.getDatas().save(Main.instance.getDatasFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static List<Kit> getKits() {
		List<Kit> kits = new ArrayList<>();

		// Placeholder kit so the "kits" section always exists; dropped on the first iteration

		Kit poub = new Kit("bahyapasdekitomg");
		poub.setKit();
		kits.add(poub);

		// The key set is taken after the placeholder was written, so it still contains the
		// placeholder's name, which the check below skips.
		for(String kitName: Main.instance.getDatas().getConfigurationSection("kits").getKeys(false)) {
			// The placeholder is taken out of the list and deleted from the data file before any
			// real kit is added.
			if(kits.get(0).getName().equals("bahyapasdekitomg")) {
				kits.remove(0);
				deleteKit(poub);
			}
			if(kitName.equals(poub.getName())) {
				continue;
			}
			Kit kit = getKit(kitName);
			kits.add(kit);
		}
		return kits;
	}

	public static void giveKit(Player p, Kit kit) {
		// Uses Inventory.addItem, whose returned leftovers are not used, so items that do not fit
		// are not handed out.
		for(ItemStack item: kit.getItems()) {
			p.getInventory().addItem(item);
		}
	}

	public static void previewKit(Player p, Kit kit) {
		List<ItemStack> items = kit.getItems();
		// Panes with data value 15 fill the top and bottom rows, so addItem places kit items from
		// slot 9 onward.
		ItemStack vitre = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GRAY + "Preview");
		for(int i = 0; i < 9; i++) {
			inv.setItem(i, vitre);
		}
		for(int i = 45; i < 54; i++) {
			inv.setItem(i, vitre);
		}
		for(ItemStack item: items) {
			inv.addItem(item);
		}
		p.openInventory(inv);
	}

	public static void editKit(Player p, Kit kit) {
		List<ItemStack> items = kit.getItems();
		ItemStack vitre = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GRAY + "Edit " + kit.getName());
		for(int i = 0; i < 9; i++) {
			inv.setItem(i, vitre);
		}
		// Bottom-row panes stop at slot 52, leaving slot 53 for the Save button that KCEvents
		// compares clicks against.
		for(int i = 45; i < 53; i++) {
			inv.setItem(i, vitre);
		}
		ItemStack confirm = new ItemStack(Material.WOOL, 1, (short)5);
		ItemMeta meta = confirm.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN + "Save");
		confirm.setItemMeta(meta);
		inv.setItem(53, confirm);
		for(ItemStack item: items) {
			inv.addItem(item);
		}
		p.openInventory(inv);
	}

	public static void deleteKit(Kit kit) {
		// Setting the path to null removes the kit's whole section.
		Main.instance.getDatas().set("kits." + kit.getName(), null);
		try {
			Main.instance.getDatas().save(Main.instance.getDatasFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean exist() {
		// Returns true only when an item list was loaded, which is how callers test whether a kit
		// exists.
		if(this.items != null) {
			return true;
		}
		return false;
	}

}
