package com.hg.keyradial;

import com.hg.keyradial.client.KeyRadialConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;

/** The one game of the test run, driven from the game's side: keyboard, mouse, ticks and screens. */
final class Game {
	/**
	 * Built once; its constructor starts the mods' client entrypoints.
	 */
	static final class_310 MC = new class_310();
	static final KeyRadialConfig CONFIG = KeyRadialConfig.get();
	static final String R = "key.keyboard.r";

	private Game() {}

	/** Back in game, nothing pending, no default set. */
	static void reset() {
		MC.setWindowActive(true);
		MC.method_1507(null);
		CONFIG.resetDefaults();
		// Drains clicks left over from the last test.
		clicks();
	}

	static void key(int code, boolean down) {
		// Action 1 is a press and 0 a release, as in GLFW.
		MC.field_1774.method_1466(0L, code, 0, down ? 1 : 0, 0);
	}

	/** Holds past the tap time, then the game ticks. */
	static void hold(Runnable press) throws InterruptedException {
		press.run();
		Thread.sleep(150);
		tick();
	}

	static void tick() {
		MC.tick();
		MC.render();
	}

	/** The cursor moves and a frame is drawn. */
	static void move(double x, double y) {
		MC.mouseMove(x, y);
		MC.render();
	}

	static void click(double x, double y) {
		move(x, y);
		MC.mouseButton(0, true);
		MC.mouseButton(0, false);
	}

	static class_339 button(String text) {
		// The first widget whose label starts with text; throws if there is none.
		return MC.field_1755.widgets.stream().filter(w -> w.method_25369().getString().startsWith(text)).findFirst()
				.orElseThrow();
	}

	static void press(class_339 button) {
		// 1 px inside the top-left corner.
		click(button.method_46426() + 1, button.method_46427() + 1);
	}

	static class_304 binding(String name) {
		return Arrays.stream(MC.field_1690.field_1839).filter(m -> m.method_1431().equals(name)).findFirst()
				.orElseThrow();
	}

	/** The bindings clicked since last read, as the game reads them. */
	static List<String> clicks() {
		// Each binding is read until it reports no more clicks, so one clicked twice is listed
		// twice.
		List<String> out = new ArrayList<>();
		for (class_304 m : MC.field_1690.field_1839) {
			while (m.method_1436()) out.add(m.method_1431());
		}
		return out;
	}

	static List<String> down() {
		return Arrays.stream(MC.field_1690.field_1839).filter(class_304::method_1434).map(class_304::method_1431)
				.toList();
	}
}
