/*
 * Acts as the plugin entry point. On enable it stores itself in the static instance that
 * KitCommand uses for reload, saves the default config, and registers the /kit executor and the
 * KCEvents listener. It also loads datas.yml and messages.yml from the data folder, copying the
 * bundled defaults when a file is missing. reload re-reads both files into the same fields.
 */
package com.telraria.kitscreator;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public static Main instance;
	File datasFile = new File(getDataFolder(), "datas.yml");
	YamlConfiguration datas = YamlConfiguration.loadConfiguration(datasFile);
	File messagesFile = new File(getDataFolder(), "messages.yml");
	YamlConfiguration messages = YamlConfiguration.loadConfiguration(messagesFile);
	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		getCommand("kit").setExecutor(new KitCommand());
		Bukkit.getPluginManager().registerEvents(new KCEvents(), this);
		datasFile = new File(getDataFolder(), "datas.yml");
		datas = YamlConfiguration.loadConfiguration(datasFile);
    	if (!datasFile.exists())
    		saveResource("datas.yml", false);
    	messagesFile = new File(getDataFolder(), "messages.yml");
    	messages = YamlConfiguration.loadConfiguration(messagesFile);
    	if (!messagesFile.exists())
    		saveResource("messages.yml", false);
	}
	public File getDatasFile() {
		return datasFile;
	}
	public YamlConfiguration getDatas() {
		return datas;
	}
	public Main getInstance() {
		return this;
	}
	public void reload() {
	    // Each call replaces the configuration objects with fresh ones read from disk, so
	    // in-memory changes that were not saved are lost.
	    datas = YamlConfiguration.loadConfiguration(datasFile);
	    messages = YamlConfiguration.loadConfiguration(messagesFile);
	}
}
