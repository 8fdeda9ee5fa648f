/*
 * Bukkit listener that drives the kit menus and kit signs. In the "Kits" menu, a click either
 * gives a kit, subject to a per-player cooldown stored through Kit, or opens its preview. Clicks
 * in the preview are blocked. Clicks in an "Edit" menu built by Kit.editKit may change its middle
 * rows, which are saved back when the Save button is pressed. Signs whose first line is a kit
 * marker are recoloured when written and, when right-clicked, give or preview the kit named on
 * their second line.
 */
package com.telraria.kitscreator;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KCEvents implements Listener {

	/**
	 * Sign markers; placed signs store them prefixed with blue, and that blue form is what
	 * onPlayerInteract matches.
	 */
	String signUse = "[Kit]";
	String signPreview = "[Kit Preview]";

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if(e.getInventory() != null && e.getClickedInventory() != null) {
			if (e.getInventory().getTitle().equals(ChatColor.GRAY + "Kits")) {
				// A full pickup (left click) claims the kit; a half pickup (right click) previews
				// it.
				if (e.getAction().equals(InventoryAction.PICKUP_ALL)) {
					e.setCancelled(true);
					if (e.getCurrentItem() != null) {
						for (Kit kit : Kit.getKits()) {
							if (e.getCurrentItem().equals(kit.getIcon())) {
								Player p = (Player) e.getWhoClicked();
								// Cooldown check example: with a 60000 ms cooldown and a last use
								// 10000 ms ago, now is still below last use plus 60000, so the
								// player is told to wait 60000 - 10000 = 50000 ms. A missing last
								// use reads as 0.
								if (!p.hasPermission("kitscreator.bypassdelay") && System.currentTimeMillis() < Kit.getLastUse(kit.getName(), p.getName()) + kit.getCooldown()) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou need to wait " + KitCommand.timeToString(kit.getCooldown() - (System.currentTimeMillis() - Kit.getLastUse(kit.getName(), p.getName()))) + " before using this kit again!"));
								} else {
									Kit.giveKit(p, kit);
									kit.setLastUse(kit.getName(), p.getName(), System.currentTimeMillis());
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kit.getName() + "!"));
								}
								p.closeInventory();
								// Returning keeps the name-matching loop below from handling the
								// same click a second time.
								return;
							}
						}
						// Fallback used when the clicked item is not exactly a kit icon: the
						// item's colour-stripped display name is matched against kit names.
						for (Kit kit : Kit.getKits()) {
							if (kit.getName().equals(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))) {
								Player p = (Player) e.getWhoClicked();
								if (!p.hasPermission("kitscreator.bypassdelay") && System.currentTimeMillis() < Kit.getLastUse(kit.getName(), p.getName()) + kit.getCooldown()) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou need to wait " + KitCommand.timeToString(kit.getCooldown() - (System.currentTimeMillis() - Kit.getLastUse(kit.getName(), p.getName()))) + " before using this kit again!"));
								} else {
									Kit.giveKit(p, kit);
									kit.setLastUse(kit.getName(), p.getName(), System.currentTimeMillis());
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kit.getName() + "!"));
								}
								p.closeInventory();
							}
						}
					}
				} else if (e.getAction().equals(InventoryAction.PICKUP_HALF)) {
					e.setCancelled(true);
					for (Kit kit : Kit.getKits()) {
						if (e.getCurrentItem().equals(kit.getIcon())) {
							Kit.previewKit((Player) e.getWhoClicked(), kit);
						}
					}
				}
			} else if (e.getInventory().getTitle().equals(ChatColor.GRAY + "Preview")) {
				// Items in the preview cannot be taken.
				e.setCancelled(true);
			} else if(e.getInventory().getHolder() == null && e.getInventory().getTitle().startsWith(ChatColor.GRAY + "Edit ")) {

				// The title is gray + "Edit " + name; removing "Edit " and then the colour code
				// leaves just the kit name.
				String kitName = ChatColor.stripColor(e.getInventory().getTitle().replaceAll("Edit ", ""));

				// Slots 9 to 44 of the edit menu are free to change; clicks anywhere else in that
				// menu are cancelled, while the player's own inventory stays usable.
				if(e.getSlot() >= 9 && e.getSlot() <= 44) {} else {
					if(e.getClickedInventory().equals(e.getInventory())) {
						e.setCancelled(true);
					}
				}

				// Built the same way as in Kit.editKit so the clicked stack can be compared to it
				// by equality.
				ItemStack confirm = new ItemStack(Material.WOOL, 1, (short)5);
				ItemMeta meta = confirm.getItemMeta();
				meta.setDisplayName(ChatColor.GREEN + "Save");
				confirm.setItemMeta(meta);

				if(e.getCurrentItem().equals(confirm)) {

					List<ItemStack> items = new ArrayList<>();
					// Reads the same middle rows the editor filled; empty slots are skipped, so
					// gaps between items are closed up in the saved list.
					for (int i = 9; i < 45; i++) {
						if (e.getInventory().getItem(i) == null) {
						} else {
							items.add(e.getInventory().getItem(i));
						}
					}

					Kit kit = Kit.getKit(kitName);
					kit.setItems(items);
					// Writes the new item list to the data file.
					kit.setKit();

					e.getWhoClicked().closeInventory();
					e.getWhoClicked().sendMessage(ChatColor.GREEN + "Kit " + ChatColor.stripColor(kitName) + " has been edited!");
				}

			}
		}
	}

	@EventHandler
	public void onSignUpdate(SignChangeEvent event) {
		if (event.getPlayer().hasPermission("kitscreator.sign.create")) {
			// Only players with the create permission get the coloured marker; the typed line is
			// compared without colour and case, so "[kit]" matches as well.
			if (event.getLine(0).equalsIgnoreCase(ChatColor.stripColor(signUse))) {
				event.setLine(0, ChatColor.BLUE + signUse);
				event.setLine(1, event.getLine(1));
				event.setLine(2, "");
				event.setLine(3, "");
			}
			if (event.getLine(0).equalsIgnoreCase(ChatColor.stripColor(signPreview))) {
				event.setLine(0, ChatColor.BLUE + signPreview);
				event.setLine(1, event.getLine(1));
				event.setLine(2, "");
				event.setLine(3, "");
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock() != null && event.getClickedBlock().getState() instanceof Sign) {
			Sign sign = (Sign) event.getClickedBlock().getState();
			sign.update();
			if (sign.getLine(0).equals(ChatColor.BLUE + signUse)) {
				String kitName = sign.getLine(1).toLowerCase();
				// A kit counts as existing here only when items are stored for it; see Kit.exist.
				if(Kit.getKit(kitName).exist()) {
					Kit kit = Kit.getKit(kitName);
					if (!event.getPlayer().hasPermission("kitscreator.bypassdelay") && System.currentTimeMillis() < Kit.getLastUse(kit.getName(), event.getPlayer().getName()) + kit.getCooldown()) {
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou need to wait " + KitCommand.timeToString(kit.getCooldown() - (System.currentTimeMillis() - Kit.getLastUse(kit.getName(), event.getPlayer().getName()))) + " before using this kit again!"));
					} else {
						Kit.giveKit(event.getPlayer(), kit);
						kit.setLastUse(kitName, event.getPlayer().getName(), System.currentTimeMillis());
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kitName + "!"));
					}
				} else {
					event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "This kit doesn't exist!"));
				}
			} else if (sign.getLine(0).equals(ChatColor.BLUE + this.signPreview)) {
				String kitName = sign.getLine(1).toLowerCase();
				if(Kit.getKit(kitName).exist()) {
					Kit.previewKit(event.getPlayer(), Kit.getKit(kitName));
				} else {
					event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "This kit doesn't exist!"));
				}
			}
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Only operators see the notice, and they see it on every join.
		if(e.getPlayer().isOp()) {
			e.getPlayer().sendMessage(ChatColor.BLUE + "IF YOU USED KITSCREATOR BEFORE THIS VERSION, YOU NEED TO RECREATE ALL THE KITS! (SAVE SYSTEM CHANGED)");
		}
	}

}
