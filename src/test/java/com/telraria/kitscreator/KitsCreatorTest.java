/*
 * Each test starts a new StandInServer on the compiled classes with a fresh temporary plugins
 * folder, then feeds it typed lines through run: joins, permission nodes, gives, commands, clicks
 * and signs. Results are read back from the Player objects the server keeps (message list, open
 * window, cursor, inventory) and from datas.yml, which is reloaded from disk. The server catches
 * what the plug-in throws and stores it in its error field, so run is where a throw becomes a
 * failure. The last two tests call ItemSaver and KitCommand directly, without the server.
 */
package com.telraria.kitscreator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from plugin.yml through the stand-in server and acts as its players do. */
class KitsCreatorTest {
	/**
	 * JUnit makes a new folder for each test, so the files under KitsCreator never carry over from
	 * one test to the next.
	 */
	@TempDir
	File plugins;
	StandInServer server;

	/**
	 * Runs before every test. The StandInServer constructor replaces Bukkit's plugin manager, so
	 * listeners registered in an earlier test get no events. The plug-in must already be compiled
	 * into target/classes.
	 */
	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(new File("target/classes"), plugins);
	}

	/** Carries out the lines; the plug-in must throw nothing. */
	void run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
		// server.line catches every throwable and only records it, so this check is what fails the
		// test. error is never reset, so after one throw every later run call fails too.
		assertNull(server.error);
	}

	Player player(String name) {
		return server.players.get(name);
	}

	String last(String name) {
		List<String> messages = player(name).messages;
		// Colour codes are stripped so that plain text can be compared. With no messages, the
		// index is -1 and get throws.
		return ChatColor.stripColor(messages.get(messages.size() - 1));
	}

	ItemStack apples(int amount) {
		// Builds the same stack that a "give" line builds when no damage word is given: the type,
		// the amount and damage 0.
		return new ItemStack(Material.APPLE, amount, (short) 0);
	}

	YamlConfiguration datas() {
		// Reads the file again on each call, so assertions see what the plug-in wrote to disk and
		// not an earlier copy.
		return YamlConfiguration.loadConfiguration(new File(plugins, "KitsCreator/datas.yml"));
	}

	@Test
	void enablesFromPluginYml() {
		// With no kits yet, a bare /kit must get the reply asking for a kit to be created. All
		// three files must exist after the plug-in is enabled.
		run("join Steve op", "Steve /kit");
		for (String file : new String[] { "config.yml", "datas.yml", "messages.yml" }) {
			assertTrue(new File(plugins, "KitsCreator/" + file).exists(), file);
		}
		assertEquals("You need to create a kit!", last("Steve"));
	}

	@Test
	void createsKitFromInventory() {
		run("join Steve op", "give Steve DIAMOND_SWORD", "give Steve APPLE 5", "Steve /kit create starter 60", "Steve /kit", "join Alex", "Alex /kit create other");
		// Steve's very first message must carry the recreate notice, and his last must be the
		// creation reply.
		assertTrue(last("Steve").equals("You just created the kit starter!") && player("Steve").messages.get(0).contains("RECREATE ALL THE KITS"));
		// Alex has neither op nor any node, so his only message is the refusal.
		assertEquals(List.of(ChatColor.RED + "You don't have access to this command!"), player("Alex").messages);
		YamlConfiguration datas = datas();
		assertEquals(List.of(new ItemStack(Material.DIAMOND_SWORD), new ItemStack(Material.APPLE, 5, (short) 0)), datas.getList("kits.starter.items"));
		// The 60 typed in the command is stored as milliseconds: 60 × 1000 = 60000.
		assertEquals(60000, datas.getLong("kits.starter.cooldown"));
		ItemStack icon = datas.getItemStack("kits.starter.icon");
		assertEquals(Material.CHEST, icon.getType());
		assertEquals(ChatColor.GRAY + "starter", icon.getItemMeta().getDisplayName());
		assertEquals(2, icon.getItemMeta().getLore().size());
		assertEquals(ChatColor.GRAY + "Kits", player("Steve").window.getTitle());
		// The kits window shows the stored icon in its first slot.
		assertEquals(icon, player("Steve").window.getItem(0));
	}

	@Test
	void claimsKitOncePerCooldown() {
		// Alex types "Starter" for the kit named starter, so the lookup must ignore case, yet the
		// reply echoes the name as typed.
		run("join Steve op", "give Steve APPLE 5", "Steve /kit create starter 60", "join Alex", "perm Alex kitscreator.use", "perm Alex kitscreator.kit.starter", "Alex /kit Starter");
		assertEquals("You just received the kit Starter!", last("Alex"));
		assertEquals(apples(5), player("Alex").getInventory().getItem(0));
		run("Alex /kit starter");
		// The second claim comes at once, inside the 60-second cooldown, so it is refused with the
		// time left.
		assertEquals("You need to wait 59s before using this kit again!", last("Alex"));
		run("Steve /kit Starter", "Steve /kit starter");
		// Steve still holds the 5 apples he was given. As an operator, he claims twice despite the
		// cooldown, and both claims merge into slot 0: 5 + 5 + 5 = 15.
		assertEquals(apples(15), player("Steve").getInventory().getItem(0));
		// Bob holds kitscreator.use but not kitscreator.kit.starter, so he is refused the kit
		// itself.
		run("Steve /kit nope", "join Bob", "perm Bob kitscreator.use", "Bob /kit starter");
		assertEquals("This kit doesn't exist!", last("Steve"));
		assertEquals("You can't use this kit!", last("Bob"));
	}

	@Test
	void kitsWindowShowsTheKitsPlayerMayUse() {
		run("join Steve op", "give Steve APPLE");
		// Nine kits fill exactly one row, so Steve's window has 9 slots and its last slot, 8, is
		// filled.
		for (int i = 1; i <= 9; i++) {
			run("Steve /kit create kit" + i);
		}
		// Alex may use only kit3, so it takes slot 0 and slot 1 stays empty. With a 9-slot window
		// open, "click Alex 9" hits index 0 of his own inventory, the bread, and the window must
		// stay open afterwards.
		run("Steve /kit", "join Alex", "give Alex BREAD", "perm Alex kitscreator.kit.kit3", "Alex /kit", "click Alex 9");
		assertEquals(9, player("Steve").window.getSize());
		assertNotNull(player("Steve").window.getItem(8));
		assertEquals(ChatColor.GRAY + "kit3", player("Alex").window.getItem(0).getItemMeta().getDisplayName());
		assertNull(player("Alex").window.getItem(1));
	}

	@Test
	void kitsWindowClaimsAndPreviews() throws Exception {
		run("join Steve op", "give Steve APPLE 5", "Steve /kit create old", "Steve /kit create starter 60");
		YamlConfiguration datas = datas();
		// The old kit loses its icon on disk before the reload, so loading has to cope with a kit
		// that has none. Alex may use only starter, so it sits in slot 0.
		datas.set("kits.old.icon", null);
		datas.save(new File(plugins, "KitsCreator/datas.yml"));
		run("Steve /kit reload", "join Alex", "perm Alex kitscreator.kit.starter", "Alex /kit", "click Alex 0");
		assertEquals("You just received the kit starter!", last("Alex"));
		assertEquals(apples(5), player("Alex").getInventory().getItem(0));
		// A left click that claims the kit also closes the window.
		assertNull(player("Alex").window);
		run("Alex /kit", "click Alex 0");
		assertTrue(last("Alex").startsWith("You need to wait"));
		// A right click on the same slot opens the preview instead of claiming.
		run("Alex /kit", "click Alex 0 right");
		assertEquals(ChatColor.GRAY + "Preview", player("Alex").window.getTitle());
	}

	@Test
	void previewShowsItemsBetweenGlassRows() {
		run("join Steve op", "give Steve APPLE 5", "Steve /kit create starter", "join Alex", "Alex /kit preview starter");
		assertEquals("You can't preview this kit!", last("Alex"));
		// Slot 9 lies inside the preview window and holds the apples. The server moves a clicked
		// stack onto the cursor unless the event is cancelled, so the cursor still being null
		// shows that the plug-in cancelled the pickup.
		run("perm Alex kitscreator.preview.starter", "Alex /kit preview Starter", "click Alex 9");
		Inventory window = player("Alex").window;
		// The top row ends at slot 8 and the bottom row starts at 45; both are glass, and the
		// kit's items start at 9.
		assertEquals(Material.STAINED_GLASS_PANE, window.getItem(8).getType());
		assertEquals(Material.STAINED_GLASS_PANE, window.getItem(45).getType());
		assertEquals(apples(5), window.getItem(9));
		assertNull(player("Alex").cursor);
	}

	@Test
	void setIconTakesItemInHand() {
		run("join Steve op", "give Steve BREAD 3", "Steve /kit create starter", "Steve /kit seticon Starter");
		assertEquals("You just set the icon for the kit starter", last("Steve"));
		assertEquals(new ItemStack(Material.BREAD, 3, (short) 0), datas().getItemStack("kits.starter.icon"));
	}

	@Test
	void editSavesItemsPlacedInTheMiddleRows() {
		// With a 54-slot edit window, slot 55 is index 1 of Steve's inventory, the bread behind
		// the apples. It goes onto the cursor and is placed at window slot 20, then slot 53 saves
		// the kit.
		run("join Steve op", "give Steve APPLE 5", "Steve /kit create starter", "give Steve BREAD", "Steve /kit edit starter", "click Steve 55", "click Steve 20", "click Steve 53");
		assertEquals("Kit starter has been edited!", last("Steve"));
		assertEquals(List.of(apples(5), new ItemStack(Material.BREAD)), datas().getList("kits.starter.items"));
	}

	@Test
	void deletesAndReloadsKits() throws Exception {
		// The reply names the stored kit, starter, although the command typed Starter.
		run("join Steve op", "give Steve APPLE", "Steve /kit create starter", "Steve /kit create other", "Steve /kit delete Starter");
		assertEquals("Kit starter has been deleted!", last("Steve"));
		YamlConfiguration datas = datas();
		assertNull(datas.get("kits.starter"));
		// Removing "other" from disk and reloading must drop it from memory too, so /kit other no
		// longer finds it.
		datas.set("kits.other", null);
		datas.save(new File(plugins, "KitsCreator/datas.yml"));
		run("Steve /kit reload", "Steve /kit other");
		assertEquals("This kit doesn't exist!", last("Steve"));
	}

	@Test
	void refusesWithoutNodesAndForUnknownKits() {
		run("join Steve op", "join Alex", "Alex /kit edit starter", "Alex /kit delete starter", "Steve /kit seticon nope", "Steve /kit edit nope", "Steve /kit preview nope");
		assertEquals(List.of(ChatColor.RED + "You can't edit kits!", ChatColor.RED + "You don't have permission to delete kits!"), player("Alex").messages);
		// Steve's first message is skipped; the next three are the replies to seticon, edit and
		// preview on the unknown kit.
		assertEquals(List.of("This kit doesn't exist!", "This kit doesn't exist!", "This kit doesn't exist!"), player("Steve").messages.subList(1, 4));
	}

	@Test
	void kitSignsGiveAndPreview() {
		// The text after "sign Steve" is split at "|" into the first two sign lines. Alex holds no
		// nodes, yet the test expects the kit sign to give him the kit.
		run("join Steve op", "give Steve APPLE 5", "Steve /kit create starter", "join Alex", "sign Steve [kit]|Starter", "use Alex");
		assertEquals("You just received the kit starter!", last("Alex"));
		assertEquals(apples(5), player("Alex").getInventory().getItem(0));
		run("sign Steve [kit preview]|Starter", "use Alex");
		assertEquals(ChatColor.GRAY + "Preview", player("Alex").window.getTitle());
		run("sign Steve [kit]|nope", "use Alex");
		assertEquals("This kit doesn't exist!", last("Alex"));
		int received = player("Alex").messages.size();
		run("sign Alex [kit]|starter", "use Alex");
		assertEquals(received, player("Alex").messages.size());
	}

	@Test
	void itemSaverReadsBackWhatItWrote() {
		// The sword carries damage, an enchantment, a name and lore, so the round trip covers each
		// of these fields, and the apples cover a plain stack.
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1, (short) 30);
		sword.addEnchantment(Enchantment.DAMAGE_ALL, 3);
		ItemMeta meta = sword.getItemMeta();
		meta.setDisplayName("Edge");
		meta.setLore(List.of("sharp"));
		sword.setItemMeta(meta);
		YamlConfiguration config = new YamlConfiguration();
		ItemSaver.saveItem(sword, config, "sword");
		ItemSaver.saveItem(apples(5), config, "apples");
		ItemSaver.saveItemList(List.of(sword, apples(5)), config, "list");
		assertEquals(sword, ItemSaver.getItem(config, "sword"));
		assertEquals(apples(5), ItemSaver.getItem(config, "apples"));
		assertEquals(List.of(sword, apples(5)), ItemSaver.getItemList(config, "list"));
	}

	@Test
	void timeToStringDropsZeroUnits() {
		// 250 ms gives a fraction of a second, and 0 gives "now". 3725000 ms is 3600000 + 120000 +
		// 5000, so 1h 2min 5s.
		assertEquals("0.25s", KitCommand.timeToString(250));
		assertEquals("now", KitCommand.timeToString(0));
		assertEquals("1h 2min 5s", KitCommand.timeToString(3725000));
	}
}
