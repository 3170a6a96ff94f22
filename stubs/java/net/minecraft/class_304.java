// Stand-in for Minecraft's KeyMapping (class_304): named bindings, and vanilla's routing of input to one binding a key.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
	private static final Map<String, class_304> ALL = new LinkedHashMap<>();
	/** The one binding that the game's input reaches on each key: the last registered. */
	private static final Map<class_3675.class_306, class_304> MAP = new HashMap<>();

	private final String name;
	/** key */
	private class_3675.class_306 field_1655;
	/** clickCount */
	private int field_1661;
	private boolean isDown;

	public class_304(String name, class_3675.class_307 type, int code) {
		this.name = name;
		this.field_1655 = type.getOrCreate(code);
		ALL.put(name, this);
		MAP.put(field_1655, this);
	}

	/** click: one click on the binding the key maps to. */
	public static void method_1420(class_3675.class_306 key) {
		class_304 mapping = MAP.get(key);
		if (mapping != null) mapping.field_1661++;
	}

	/** set: the down state of the binding the key maps to. */
	public static void method_1416(class_3675.class_306 key, boolean down) {
		class_304 mapping = MAP.get(key);
		if (mapping != null) mapping.method_23481(down);
	}

	/** setAll: every keyboard binding re-reads its down state from the held keys. */
	public static void method_1424() {
		for (class_304 mapping : ALL.values()) {
			if (mapping.field_1655.method_1442() == class_3675.class_307.field_1668 && !mapping.method_1415()) {
				mapping.method_23481(class_3675.method_15987(0L, mapping.field_1655.method_1444()));
			}
		}
	}

	/** resetMapping: rebuilds the key to binding routing after keys were changed. */
	public static void method_1426() {
		MAP.clear();
		for (class_304 mapping : ALL.values()) MAP.put(mapping.field_1655, mapping);
	}

	/** setKey, as the Controls screen does. */
	public void method_1422(class_3675.class_306 key) {
		field_1655 = key;
	}

	/** consumeClick: takes one pending click, as the game does when it reads a binding. */
	public boolean method_1436() {
		if (field_1661 == 0) return false;
		field_1661--;
		return true;
	}

	/** isUnbound */
	public boolean method_1415() {
		return field_1655 == class_3675.field_16237;
	}

	/** getName */
	public String method_1431() {
		return name;
	}

	/** isDown */
	public boolean method_1434() {
		return isDown;
	}

	/** setDown */
	public void method_23481(boolean down) {
		isDown = down;
	}
}
