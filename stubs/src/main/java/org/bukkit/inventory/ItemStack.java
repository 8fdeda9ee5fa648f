// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/**
 * Unlike Bukkit, addEnchantment stores any enchantment at any level, without the level-range and
 * item-type checks that throw there, and setItemMeta always returns true. serialize writes name,
 * lore and enchantments as top-level keys, where Bukkit keeps them under one meta entry.
 * deserialize reads only this stub's own layout.
 */
public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short damage;
	private ItemMeta meta = new ItemMeta();
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return damage;
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
		return true;
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return new LinkedHashMap<>(enchantments);
	}

	public MaterialData getData() {
		return new MaterialData(type.getId());
	}

	/** Equal but for the amount: such stacks merge in an inventory. */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && damage == other.damage && meta.equals(other.meta) && enchantments.equals(other.enchantments);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, damage, meta, enchantments);
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.enchantments = new LinkedHashMap<>(enchantments);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		String text = type + " x" + amount + (damage != 0 ? " damage " + damage : "");
		text += meta.getDisplayName() != null ? " \"" + meta.getDisplayName() + "\"" : "";
		text += meta.getLore() != null ? " lore " + meta.getLore() : "";
		for (Map.Entry<Enchantment, Integer> enchantment : enchantments.entrySet()) {
			text += " " + enchantment.getKey().getName() + ":" + enchantment.getValue();
		}
		return text;
	}

	/** The map that a YAML file keeps for this stack. */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("==", "ItemStack");
		map.put("type", type.name());
		map.put("amount", amount);
		map.put("damage", (int) damage);
		map.put("name", meta.getDisplayName());
		map.put("lore", meta.getLore());
		Map<String, Integer> enchants = new LinkedHashMap<>();
		enchantments.forEach((enchantment, level) -> enchants.put(enchantment.getName(), level));
		map.put("enchantments", enchants);
		map.values().removeIf(Objects::isNull);
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<?, ?> map) {
		ItemStack item = new ItemStack(Material.getMaterial((String) map.get("type")), (Integer) map.get("amount"), ((Integer) map.get("damage")).shortValue());
		item.meta.setDisplayName((String) map.get("name"));
		item.meta.setLore((List<String>) map.get("lore"));
		((Map<String, Integer>) map.get("enchantments")).forEach((name, level) -> item.addEnchantment(Enchantment.getByName(name), level));
		return item;
	}
}
