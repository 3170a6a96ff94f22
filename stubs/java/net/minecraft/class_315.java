// Stand-in for Minecraft's Options (class_315): the key bindings, vanilla's on their usual keys, then other mods'.
package net.minecraft;

public class class_315 {
	/** keyMappings */
	public final class_304[] field_1839 = {
		mouse("key.attack", 0),
		mouse("key.use", 1),
		key("key.forward", 'W'),
		key("key.left", 'A'),
		key("key.back", 'S'),
		key("key.right", 'D'),
		key("key.jump", ' '),
		key("key.sneak", 340),
		key("key.drop", 'Q'),
		key("key.inventory", 'E'),
		key("key.chat", 'T'),
		mouse("key.pickItem", 2),
		key("key.swapOffhand", 'F'),
		// Bindings that other mods register, sharing keys: three on R, two on F, two on the middle button.
		key("key.minimap.waypoints", 'R'),
		key("key.backpack.open", 'R'),
		key("key.emotes.wheel", 'R'),
		key("key.zoom.toggle", 'F'),
		mouse("key.builder.copy", 2),
	};

	private static class_304 key(String name, int code) {
		return new class_304(name, class_3675.class_307.field_1668, code);
	}

	private static class_304 mouse(String name, int button) {
		return new class_304(name, class_3675.class_307.field_1672, button);
	}
}
