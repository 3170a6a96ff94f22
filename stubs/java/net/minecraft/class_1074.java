// Stand-in for Minecraft's I18n (class_1074) and its language table: the en_us.json of Minecraft and of each mod.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.impl.launch.Knot;

public final class class_1074 {
	private static Map<String, String> table;

	private class_1074() {}

	/** get: the translated text of a key; an unknown key stands as itself. */
	public static String method_4662(String key, Object... args) {
		String text = table().getOrDefault(key, key);
		return args.length == 0 ? text : String.format(text, args);
	}

	private static synchronized Map<String, String> table() {
		if (table == null) {
			table = new HashMap<>();
			for (String namespace : Knot.namespaces()) {
				try (InputStream in = class_1074.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
					if (in != null) {
						table.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
								new TypeToken<Map<String, String>>() {}.getType()));
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return table;
	}
}
