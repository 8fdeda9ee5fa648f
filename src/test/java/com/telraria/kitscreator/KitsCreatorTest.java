package com.telraria.kitscreator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from plugin.yml through the stand-in server and acts as its players do. */
class KitsCreatorTest {
	@TempDir
	File plugins;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(new File("target/classes"), plugins);
	}

	/** Carries out the lines; the plug-in must throw nothing. */
	void run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
		assertNull(server.error);
	}

	Player player(String name) {
		return server.players.get(name);
	}

	String last(String name) {
		List<String> messages = player(name).messages;
		return ChatColor.stripColor(messages.get(messages.size() - 1));
	}

	YamlConfiguration datas() {
		return YamlConfiguration.loadConfiguration(new File(plugins, "KitsCreator/datas.yml"));
	}

	@Test
	void enablesFromPluginYml() {
		run("join Steve op", "Steve /kit");
		for (String file : new String[] { "config.yml", "datas.yml", "messages.yml" }) {
			assertTrue(new File(plugins, "KitsCreator/" + file).exists(), file);
		}
		assertEquals("You need to create a kit!", last("Steve"));
	}

	@Test
	void createsKitFromInventory() {
		run("join Steve op", "give Steve DIAMOND_SWORD", "give Steve APPLE 5", "Steve /kit create starter 60", "Steve /kit", "join Alex", "Alex /kit create other");
		assertTrue(last("Steve").equals("You just created the kit starter!") && player("Steve").messages.get(0).contains("RECREATE ALL THE KITS"));
		assertEquals(List.of(ChatColor.RED + "You don't have access to this command!"), player("Alex").messages);
		YamlConfiguration datas = datas();
		assertEquals(List.of(new ItemStack(Material.DIAMOND_SWORD), new ItemStack(Material.APPLE, 5, (short) 0)), datas.getList("kits.starter.items"));
		assertEquals(60000, datas.getLong("kits.starter.cooldown"));
		ItemStack icon = datas.getItemStack("kits.starter.icon");
		assertEquals(Material.CHEST, icon.getType());
		assertEquals(ChatColor.GRAY + "starter", icon.getItemMeta().getDisplayName());
		assertEquals(2, icon.getItemMeta().getLore().size());
		assertEquals(ChatColor.GRAY + "Kits", player("Steve").window.getTitle());
		assertEquals(icon, player("Steve").window.getItem(0));
	}
}
