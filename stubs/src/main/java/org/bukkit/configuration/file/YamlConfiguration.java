// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Reads and writes a section tree as YAML; an item stack is kept as a map marked "==: ItemStack". */
public class YamlConfiguration extends ConfigurationSection {

	/** A missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				Object root = new Yaml().load(in);
				if (root instanceof Map) {
					fill(config, (Map<?, ?>) root);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(toYaml(this), out);
		}
	}

	private static Object toYaml(Object value) {
		if (value instanceof ConfigurationSection) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (String key : ((ConfigurationSection) value).getKeys(false)) {
				map.put(key, toYaml(((ConfigurationSection) value).get(key)));
			}
			return map;
		} else if (value instanceof ItemStack) {
			return ((ItemStack) value).serialize();
		} else if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object element : (List<?>) value) {
				list.add(toYaml(element));
			}
			return list;
		}
		return value;
	}

	private static Object fromYaml(Object value) {
		// Any map with a "==" key becomes an item stack here, whatever type it names, whereas
		// Bukkit looks the named type up among its registered serializable classes.
		if (value instanceof Map && ((Map<?, ?>) value).containsKey("==")) {
			return ItemStack.deserialize((Map<?, ?>) value);
		} else if (value instanceof Map) {
			return fill(new ConfigurationSection(), (Map<?, ?>) value);
		} else if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object element : (List<?>) value) {
				list.add(fromYaml(element));
			}
			return list;
		}
		return value;
	}

	private static ConfigurationSection fill(ConfigurationSection section, Map<?, ?> map) {
		map.forEach((key, value) -> section.set(String.valueOf(key), fromYaml(value)));
		return section;
	}
}
