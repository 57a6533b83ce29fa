// Stand-in for Bukkit's FileConfiguration (not the real API): values in nested maps under
// dot-separated paths ("Players." is the section Players), with defaults that fill what the
// values lack and, with copyDefaults, are written into the file on save.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration implements Configuration {
	Map<String, Object> values = new LinkedHashMap<>();
	private Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public abstract String saveToString();

	public FileConfigurationOptions options() {
		return options;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			merge(defaults, values);
		}
		// Writes without creating missing parent folders, so a save into an absent folder throws
		// here, unlike Bukkit, which creates them first.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(saveToString());
		}
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	/**
	 * Counts a default as set, unlike Bukkit, where isSet ignores defaults unless copyDefaults is
	 * on.
	 */
	public boolean isSet(String path) {
		return get(path) != null;
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? deep -> new LinkedHashSet<>(((Map<String, ?>) value).keySet()) : null;
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public void setDefaults(Configuration defaults) {
		// Casts and takes the other configuration's value map, so any other Configuration type
		// throws ClassCastException here, unlike Bukkit, which accepts any Configuration.
		this.defaults = ((FileConfiguration) defaults).values;
	}

	private static Object find(Object section, String path) {
		for (String key : path.split("\\.")) {
			if (!(section instanceof Map)) {
				return null;
			}
			section = ((Map<?, ?>) section).get(key);
		}
		return section;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> section, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	/** Copies into values every default they lack; a value already there is never replaced. */
	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (entry.getValue() instanceof Map) {
				into.putIfAbsent(entry.getKey(), new LinkedHashMap<String, Object>());
				if (into.get(entry.getKey()) instanceof Map) {
					merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) into.get(entry.getKey()));
				}
			} else {
				into.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
	}
}
