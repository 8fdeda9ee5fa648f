/*
 * Serializes item stacks into a YAML configuration under a given path and rebuilds them from it,
 * both for single items and for indexed lists. Each item is stored as type, amount and durability.
 * When the item has meta, its display name, lore and enchantments are stored too, with
 * enchantments keyed by enchantment name. The single-item pair stores the type as a material name,
 * while the list pair stores it as a numeric id, so each reader must only be given data from its
 * matching writer.
 */
package com.telraria.kitscreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemSaver {

	public static void saveItem(ItemStack item, YamlConfiguration config, String path) {
		config.set(path + ".type", item.getType().toString());
		config.set(path + ".amount", item.getAmount());
		config.set(path + ".durability", item.getDurability());
		// Name, lore and enchantments are written only when meta exists; keys left absent are read
		// back as defaults by the readers below.
		if(item.getItemMeta() != null) {
			if(item.getItemMeta().getDisplayName() != null) {
				config.set(path + ".name", item.getItemMeta().getDisplayName());
			}

			if(item.getItemMeta().getLore() != null) {
				config.set(path + ".lore", item.getItemMeta().getLore());
			}

			if(item.getEnchantments() != null) {
				Map<Enchantment, Integer> enchants = item.getEnchantments();
				for(Enchantment ench: enchants.keySet()) {
					config.set(path + ".enchantments." + ench.getName(), enchants.get(ench));
				}
			}
		}
	}

	/**
	 * Writes each item under a zero-based index in list order; for example, path "kit" gives
	 * kit.0, kit.1 and so on, which are the keys getItemList iterates.
	 */
	public static void saveItemList(List<ItemStack> items, YamlConfiguration config, String path) {
		int nb = 0;
		for(ItemStack item: items) {
			System.out.println(item.getData().getItemTypeId());
			// Stores the numeric type id, which getItemList reads back with getInt and
			// Material.getMaterial(int).
			config.set(path + "." + nb + ".type", item.getType().getId());
			config.set(path + "." + nb + ".amount", item.getAmount());
			config.set(path + "." + nb + ".durability", item.getDurability());
			if(item.getItemMeta() != null) {
				if(item.getItemMeta().getDisplayName() != null) {
					config.set(path + "." + nb + ".name", item.getItemMeta().getDisplayName());
				}

				if(item.getItemMeta().getLore() != null) {
					config.set(path + "." + nb + ".lore", item.getItemMeta().getLore());
				}

				if(item.getEnchantments() != null) {
					Map<Enchantment, Integer> enchants = item.getEnchantments();
					for(Enchantment ench: enchants.keySet()) {
						config.set(path + "." + nb + ".enchantments." + ench.getName(), enchants.get(ench));
					}
				}
			}
			nb++;
		}
	}

	public static ItemStack getItem(YamlConfiguration config, String path) {
		Material mat = Material.getMaterial(config.getString(path + ".type"));
		// The stack starts with amount 1 and the stored durability; the real amount is applied a
		// few lines later.
		ItemStack item = new ItemStack(mat, 1, (short) config.getInt(path + ".durability"));
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(config.getString(path + ".name"));
		item.setAmount(config.getInt(path + ".amount"));
		// getStringList yields an empty list when no lore was saved, so the item gets empty lore
		// rather than none.
		meta.setLore(config.getStringList(path + ".lore"));
		item.setItemMeta(meta);
		if(config.getConfigurationSection(path + ".enchantments") != null) {
			for(String ench: config.getConfigurationSection(path + ".enchantments").getKeys(false)) {
				item.addEnchantment(Enchantment.getByName(ench), config.getInt(path + ".enchantments." + ench));
			}
		}
		return item;
	}

	public static List<ItemStack> getItemList(YamlConfiguration config, String path) {
		List<ItemStack> list = new ArrayList<>();
		int nb = 0;
		// With no section at the path, an empty list is returned.
		if(config.getConfigurationSection(path) == null) return list;
		// Each key is one index written by saveItemList, visited in the section's key order.
		for(String id: config.getConfigurationSection(path).getKeys(false)) {
			Material mat = Material.getMaterial(config.getInt(path + "." + id + ".type"));
			ItemStack item = new ItemStack(mat, 1, (short) config.getInt(path + "." + id + ".durability"));
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(config.getString(path + "." + id + ".name"));
			item.setAmount(config.getInt(path + "." + id + ".amount"));
			meta.setLore(config.getStringList(path + "." + id + ".lore"));
			item.setItemMeta(meta);
			if(config.getConfigurationSection(path + "." + id + ".enchantments") != null) {
				for (String ench : config.getConfigurationSection(path + "." + id + ".enchantments").getKeys(false)) {
					item.addEnchantment(Enchantment.getByName(ench), config.getInt(path + "." + id + ".enchantments." + ench));
				}
			}
			list.add(item);
		}
		return list;
	}

	
}
