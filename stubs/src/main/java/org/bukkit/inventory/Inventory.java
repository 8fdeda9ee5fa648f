// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.inventory;

/** Hands out and stores copies, as a server does. */
public class Inventory {
	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] slots;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.slots = new ItemStack[size];
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int index) {
		return slots[index] == null ? null : slots[index].clone();
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item == null ? null : item.clone();
	}

	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[slots.length];
		for (int i = 0; i < slots.length; i++) {
			contents[i] = getItem(i);
		}
		return contents;
	}

	/** Fills the stacks that the items merge into, then the first empty slots; what does not fit is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			int max = item.getType().getMaxStackSize();
			for (int pass = 0; pass < 2; pass++) {
				for (int i = 0; i < slots.length && left > 0; i++) {
					if (pass == 0 ? item.isSimilar(slots[i]) && slots[i].getAmount() < max : slots[i] == null) {
						if (slots[i] == null) {
							slots[i] = item.clone();
							slots[i].setAmount(0);
						}
						int moved = Math.min(left, max - slots[i].getAmount());
						slots[i].setAmount(slots[i].getAmount() + moved);
						left -= moved;
					}
				}
			}
		}
	}
}
