/*
 * Handles the /kit command. The first argument picks a subcommand: create, seticon, preview,
 * reload, edit or delete. Any other first argument is taken as a kit name to claim, and with no
 * arguments the player gets a chest menu of kits they may use. Each branch checks the sender type
 * and permissions, then calls Kit's static lookup, save, preview, edit, give and cooldown methods.
 * Kit names are lowercased before lookup, and onCommand always returns true, so Bukkit never
 * prints the usage text.
 */
package com.telraria.kitscreator;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// With no arguments, control goes to the kits menu branch further down instead of to a
		// subcommand.
		if(args.length > 0) {
			if(args[0].equalsIgnoreCase("create")) {
				if(args.length >= 2) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(p.hasPermission("kitscreator.create")) {
							// The name is lowercased so it matches the lowercased lookups in every
							// other branch.
							String kitName = args[1].toLowerCase();
							Kit kit = new Kit(kitName);
							if(args.length >= 3) {
								// The cooldown is typed in seconds and kept in milliseconds, since it is
								// added to System.currentTimeMillis() values when a kit is claimed.
								long delay;
								try {
									// A value that is not a number stops creation here, before
									// anything is stored.
									delay = Long.valueOf(args[2]);
								} catch (NumberFormatException ex) {
									sender.sendMessage(ChatColor.RED + "The cooldown must be a number of seconds!");
									return true;
								}
								kit.setCooldown(delay);
							}
							List<ItemStack> items = new ArrayList<ItemStack>();
							// Empty slots come back as null and are skipped, so the kit keeps a
							// packed list of stacks and not their slot positions.
							for(ItemStack item : p.getInventory().getContents()) {
								if(item != null) {
									items.add(item);
								}
							}
							// The default icon is a chest named after the kit, with click hints in
							// its lore; seticon can replace it later.
							ItemStack item = new ItemStack(Material.CHEST);
							ItemMeta meta = item.getItemMeta();
							meta.setDisplayName(ChatColor.GRAY+kit.getName());
							List<String> lore = new ArrayList<String>();
							lore.add(ChatColor.YELLOW + "Left Click " + ChatColor.GRAY + "to use");
							lore.add(ChatColor.YELLOW + "Right Click " + ChatColor.GRAY + "to preview");
							meta.setLore(lore);
							item.setItemMeta(meta);
							kit.setIcon(item);
							kit.setItems(items);
							kit.setKit();
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just created the kit "+kitName+"!"));
						} else {
							sender.sendMessage(ChatColor.RED + "You don't have access to this command!");
						}
					}
				}
			} else if(args[0].equalsIgnoreCase("seticon")) {
				if(args.length == 2) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(p.hasPermission("kitscreator.seticon")) {
							if(p.getItemInHand() != null) {
								// Unlike the icon that create builds, the held stack is stored as
								// it is, with no name or lore added.
								ItemStack item = p.getItemInHand();
								Kit kit = Kit.getKit(args[1].toLowerCase());
								if(kit.exist()) {
									kit.setIcon(item);
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "This kit doesn't exist!"));
									return true;
								}
								kit.setKit();
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just set the icon for the kit "+kit.getName()));
							}
						} else {
							sender.sendMessage(ChatColor.RED + "You don't have access to this command!");
						}
					}
				}
			} else if(args[0].equalsIgnoreCase("preview")) {
				if(args.length == 2) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						// The preview permission is per kit, in the form
						// kitscreator.preview.<name>.
						if(p.hasPermission("kitscreator.preview."+args[1].toLowerCase())) {
							if(Kit.getKit(args[1].toLowerCase()).exist()) {
								Kit.previewKit(p, Kit.getKit(args[1].toLowerCase()));
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "This kit doesn't exist!"));
							}
						} else {
							sender.sendMessage(ChatColor.RED + "You can't preview this kit!");
						}
					}
				}
			} else if(args[0].equalsIgnoreCase("reload")) {
				// Unlike most subcommands, reload and delete do not require a Player sender, so
				// they also work from the console.
				if(sender.hasPermission("kitscreator.reload")) {
					Main.instance.reload();
					sender.sendMessage(ChatColor.GREEN+"KitsCreator reloaded!");
				}
			} else if(args[0].equalsIgnoreCase("edit")) {
				if(args.length == 2) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(p.hasPermission("kitscreator.edit")) {
							if(Kit.getKit(args[1].toLowerCase()).exist()) {
								Kit.editKit(p, Kit.getKit(args[1].toLowerCase()));
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "This kit doesn't exist!"));
							}
						} else {
							sender.sendMessage(ChatColor.RED + "You can't edit kits!");
						}
					}
				}
			} else if(args[0].equalsIgnoreCase("delete")) {
				if(args.length == 2) {
					if(sender.hasPermission("kitscreator.delete")) {
						Kit.deleteKit(Kit.getKit(args[1].toLowerCase()));
						sender.sendMessage(ChatColor.GREEN+"Kit "+args[1].toLowerCase()+" has been deleted!");
					} else {
						sender.sendMessage(ChatColor.RED + "You don't have permission to delete kits!");
					}
				}
			} else {
				// Claiming a kit needs both kitscreator.use and kitscreator.kit.<name>.
				if(sender instanceof Player) {
					Player p = (Player) sender;
					if(p.hasPermission("kitscreator.use")) {
						if(p.hasPermission("kitscreator.kit."+args[0].toLowerCase())) {
							if(Kit.getKit(args[0].toLowerCase()).exist()) {
								Kit kit = Kit.getKit(args[0].toLowerCase());
								// For example, with a last use at 1,000,000 ms and a cooldown of
								// 60,000, the kit can be claimed again from 1,060,000 ms. Players
								// with bypassdelay skip this check, but their use is still
								// recorded.
								if(p.hasPermission("kitscreator.bypassdelay") || System.currentTimeMillis() >= Kit.getLastUse(kit.getName(), p.getName())+kit.getCooldown()) {
									Kit.giveKit(p, kit);
									kit.setLastUse(kit.getName(), p.getName(), System.currentTimeMillis());
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit "+args[0]+"!"));
								} else {
									// The remaining wait is the cooldown minus the time since last
									// use; for example, 60,000 - 15,000 = 45,000 ms shows as
									// "45s".
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou need to wait "+timeToString(kit.getCooldown()-(System.currentTimeMillis()-Kit.getLastUse(kit.getName(), p.getName())))+" before using this kit again!"));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThis kit doesn't exist!"));
							}
						} else {
							sender.sendMessage(ChatColor.RED + "You can't use this kit!");
						}
					}
				}
			}
		} else {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				int size = 9;
				// A null result from getKits is treated as an empty list.
				List<Kit> kits = Kit.getKits() != null ? Kit.getKits() : new ArrayList<Kit>();
				// Pick the smallest inventory size (multiple of 9) that fits all kits
				if(kits.size() > 45) {
					size = 54;
				} else if(kits.size() > 36) {
					size = 45;
				} else if(kits.size() > 27) {
					size = 36;
				} else if(kits.size() > 18) {
					size = 27;
				} else if(kits.size() > 9) {
					size = 18;
				}
				Inventory inv = Bukkit.createInventory(null, size, ChatColor.GRAY+"Kits");
				int itemSlot = 0;
				if(!kits.isEmpty() && kits.get(0).getName().equals("bahyapasdekitomg")) {
					kits.remove(0);
				}
				for(Kit kitEntry : kits) {
					if(p.hasPermission("kitscreator.kit."+kitEntry.getName())) {
						// itemSlot only advances for kits the player may use, so their icons fill
						// slots from 0 with no gaps.
						inv.setItem(itemSlot, kitEntry.getIcon());
						itemSlot++;
					}
				}
				// This tests the number of kits, not the number shown, so a player without any kit
				// permission still gets an empty menu.
				if(kits.size() > 0) {
					p.openInventory(inv);
				} else {
					sender.sendMessage(ChatColor.RED + "You need to create a kit!");
				}
			}
		}
		return true;
	}
	/**
	 * Formats milliseconds as units from years down to seconds and leaves out zero units. A
	 * positive value under 1000 gives fractional seconds, for example 250 gives "0.25s". Zero or a
	 * negative value gives "now".
	 */
	static String timeToString(long delay) {
		String text = "";
		if(delay < 1000) {
			if(delay > 0) {
				return (delay/1000.0)+"s";
			} else {
				return "now";
			}
		}
		// Sub-second leftovers are dropped. For example, 3,723,500 ms becomes 3723 s, giving 3s,
		// then 62 min giving 2min, then 1h, so the result is "1h 2min 3s".
		delay /= 1000;
		if(delay % 60 > 0) {
			text = delay % 60+ "s " + text;
		}
		delay /= 60;
		if(delay % 60 > 0) {
			text = delay % 60+ "min " + text;
		}
		delay /= 60;
		if(delay % 24 > 0) {
			text = delay % 24+ "h " + text;
		}
		delay /= 24;
		// Days wrap at 365, and anything above that is counted as years.
		if(delay % 365 > 0) {
			text = delay % 365+ "d " + text;
		}
		delay /= 365;
		if(delay > 0) {
			text = delay + "y "+ text;
		}
		if(text.isEmpty())
			return "now";
		// Removes the trailing space left after the last unit.
		return text.substring(0, text.length()-1);
	}
}
