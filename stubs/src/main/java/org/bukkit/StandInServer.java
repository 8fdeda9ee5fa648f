// Stand-in for a Bukkit server: it loads one plug-in, then turns the lines a person types, one action a
// line, into the commands and events that the players' actions give on a server. Not a game server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	public final Map<String, Player> players = new HashMap<>();
	/** The last exception that the plug-in threw, or null. */
	public Throwable error;
	private final JavaPlugin plugin;
	private Block sign;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	/** Loads and enables the plug-in (a jar or a class folder); its data folder is pluginsFolder/name. */
	public StandInServer(File plugin, File pluginsFolder) throws Exception {
		Bukkit.pluginManager = new org.bukkit.plugin.PluginManager();
		this.plugin = JavaPlugin.load(plugin, pluginsFolder);
		this.plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.line(line);
		}
	}

	/** Carries out one line; what the plug-in throws is printed, and the server goes on. */
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				Player joined = new Player(words[1]);
				joined.op = words.length > 2 && words[2].equals("op");
				players.put(words[1], joined);
				Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(joined));
				break;
			case "perm":
				player(words[1]).permissions.add(words[2]);
				break;
			case "give":
				ItemStack item = new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1, words.length > 4 ? Short.parseShort(words[4]) : 0);
				for (int i = 5; i < words.length; i++) {
					item.addEnchantment(Enchantment.getByName(words[i].split(":")[0]), Integer.parseInt(words[i].split(":")[1]));
				}
				player(words[1]).getInventory().addItem(item);
				break;
			case "click":
				click(player(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
				break;
			case "sign":
				String[] lines = Arrays.copyOf(line.trim().split("\\s+", 3)[2].split("\\|", 2), 4);
				lines[1] = lines[1] == null ? "" : lines[1];
				// Only the first two sign lines come from the typed text, split at the first |;
				// the last two are always blank, whereas on a server a player may write all four.
				lines[2] = lines[3] = "";
				Bukkit.getPluginManager().callEvent(new SignChangeEvent(player(words[1]), lines));
				sign = new Block(new Sign(lines));
				break;
			case "use":
				Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, sign));
				break;
			case "show":
				show(player(words[1]));
				break;
			default:
				PluginCommand command = plugin.getCommand(words[1].substring(1).toLowerCase());
				if (command == null) {
					System.out.println("Unknown command " + words[1]);
				} else {
					command.execute(words[0].equals("console") ? console : player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
				}
			}
		} catch (Throwable e) {
			// A throw from an event handler ends the line here because callEvent rethrows it,
			// whereas a server logs it and still calls the remaining listeners.
			error = e;
			e.printStackTrace(System.out);
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException(name + " has not joined");
		}
		return players.get(name);
	}

	/** Slots 0 to size-1 are the open window's, the next 36 the player's own inventory. */
	private void click(Player player, int slot, boolean right) throws Throwable {
		int size = player.window == null ? 0 : player.window.getSize();
		Inventory clicked = slot < size ? player.window : player.getInventory();
		int index = slot < size ? slot : slot - size;
		ItemStack current = clicked.getItem(index);
		InventoryAction action = InventoryAction.NOTHING;
		// With a stack on the cursor, only a left click on an empty slot does anything here. A
		// right click that would place one item, or a click that would swap or merge stacks, gives
		// NOTHING, whereas a server moves the items.
		if (current != null && player.cursor == null) {
			action = right ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
		} else if (current == null && player.cursor != null && !right) {
			action = InventoryAction.PLACE_ALL;
		}
		InventoryClickEvent event = new InventoryClickEvent(player, player.window, clicked, index, current == null ? new ItemStack(Material.AIR) : current, action);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() || action == InventoryAction.NOTHING) {
			return;
		}
		if (action == InventoryAction.PLACE_ALL) {
			clicked.setItem(index, player.cursor);
			player.cursor = null;
			return;
		}
		player.cursor = current.clone();
		player.cursor.setAmount(right ? (current.getAmount() + 1) / 2 : current.getAmount());
		current.setAmount(current.getAmount() - player.cursor.getAmount());
		clicked.setItem(index, current.getAmount() > 0 ? current : null);
	}

	private void show(Player player) {
		if (player.window != null) {
			print(player, "window " + player.window.getTitle(), player.window);
		}
		print(player, "inventory", player.getInventory());
		if (player.cursor != null) {
			System.out.println("  cursor: " + player.cursor);
		}
	}

	private static void print(Player player, String what, Inventory inventory) {
		System.out.println("[" + player.getName() + "] " + what + " (" + inventory.getSize() + " slots)");
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null) {
				System.out.println("  " + i + ": " + contents[i]);
			}
		}
	}
}
