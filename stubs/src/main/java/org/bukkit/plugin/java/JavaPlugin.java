// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private static File loadingFolder;
	private static Map<String, PluginCommand> loadingCommands;
	// Set from the loader before the plug-in's own field initialisers run, so that they may call getDataFolder.
	private final File dataFolder = loadingFolder;
	private final Map<String, PluginCommand> commands = loadingCommands;

	/** Reads plugin.yml from the plug-in's jar or class folder and creates its main class, with the data folder pluginsFolder/name. */
	public static synchronized JavaPlugin load(File plugin, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { plugin.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		loadingFolder = new File(pluginsFolder, (String) description.get("name"));
		loadingCommands = new HashMap<>();
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			loadingCommands.put((String) command, new PluginCommand());
		}
		return Class.forName((String) description.get("main"), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
	}

	public void onEnable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** Copies the resource from the plug-in's jar into the data folder, unless the file is there and replace is false. */
	public void saveResource(String name, boolean replace) {
		File file = new File(dataFolder, name);
		if (file.exists() && !replace) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalArgumentException("The plug-in holds no resource " + name);
			}
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
