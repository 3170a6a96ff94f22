// Stand-in for Minecraft's InputConstants (class_3675), with the held-key state that GLFW keeps for the game.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class class_3675 {
	/** UNKNOWN: the unbound key. */
	public static final class_306 field_16237 = class_307.field_1668.getOrCreate(-1);

	/** Keyboard keys physically held. */
	static final Set<Integer> HELD = new HashSet<>();

	private class_3675() {}

	/** getKey */
	public static class_306 method_15985(int keyCode, int scanCode) {
		return class_307.field_1668.getOrCreate(keyCode);
	}

	/** isKeyDown: whether a keyboard key is physically held. */
	public static boolean method_15987(long window, int keyCode) {
		return HELD.contains(keyCode);
	}

	/** Type */
	public enum class_307 {
		/** KEYSYM */
		field_1668("key.keyboard"),
		/** MOUSE */
		field_1672("key.mouse");

		private final String prefix;
		private final Map<Integer, class_306> keys = new HashMap<>();

		class_307(String prefix) {
			this.prefix = prefix;
		}

		/** One Key for each value of this type. */
		public class_306 getOrCreate(int value) {
			return keys.computeIfAbsent(value, v -> new class_306(this, v, prefix + "." + suffix(v)));
		}

		private String suffix(int v) {
			if (this == field_1672) return v == 0 ? "left" : v == 1 ? "right" : v == 2 ? "middle" : String.valueOf(v + 1);
			if (v >= '0' && v <= '9' || v >= 'A' && v <= 'Z') return String.valueOf((char) Character.toLowerCase(v));
			return switch (v) {
				case -1 -> "unknown";
				case 32 -> "space";
				case 256 -> "escape";
				case 340 -> "left.shift";
				case 341 -> "left.control";
				case 342 -> "left.alt";
				default -> String.valueOf(v);
			};
		}
	}

	/** Key */
	public static final class class_306 {
		private final class_307 type;
		private final int value;
		private final String name;

		private class_306(class_307 type, int value, String name) {
			this.type = type;
			this.value = value;
			this.name = name;
		}

		/** getName */
		public String method_1441() {
			return name;
		}

		/** getType */
		public class_307 method_1442() {
			return type;
		}

		/** getValue */
		public int method_1444() {
			return value;
		}

		/** getDisplayName: a letter or digit as itself, else the key's translation. */
		public class_2561 method_27445() {
			String last = name.substring(name.lastIndexOf('.') + 1);
			return last.length() == 1 ? class_2561.method_43470(last.toUpperCase()) : class_2561.method_43471(name);
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
