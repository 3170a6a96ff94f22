// Stand-in for Minecraft's Minecraft (class_310): the client, its screens, window focus, ticks and frames.
// It also does the part of MouseHandler that the mod relies on: buttons, cursor and wheel.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.impl.launch.Knot;

public class class_310 {
	private static class_310 instance;

	/** options */
	public final class_315 field_1690 = new class_315();
	/** keyboardHandler */
	public final class_309 field_1774 = new class_309(this);
	/** font */
	public final class_327 field_1772 = new class_327();
	/** screen: the open screen, or null in game. */
	public class_437 field_1755;

	private final class_1041 window = new class_1041();
	private boolean windowActive = true;
	private double mouseX;
	private double mouseY;
	private class_332 lastFrame = new class_332();

	public class_310() {
		instance = this;
		// As under Fabric, the mods' client entrypoints run while the game is built.
		Knot.startClient();
	}

	/** getInstance */
	public static class_310 method_1551() {
		return instance;
	}

	/** getWindow */
	public class_1041 method_22683() {
		return window;
	}

	/** isWindowActive */
	public boolean method_1569() {
		return windowActive;
	}

	public void setWindowActive(boolean active) {
		windowActive = active;
	}

	/** setScreen */
	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		field_1755 = screen;
		if (screen != null) {
			screen.init(this, window.method_4486(), window.method_4502());
			ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, window.method_4486(), window.method_4502());
		} else {
			// Back in game the mouse is grabbed again, which re-reads the held keys.
			class_304.method_1424();
		}
	}

	/** One game tick; the game runs 20 a second. */
	public void tick() {
		// Only the end-tick event fires; Minecraft's tick also runs the game and reads the
		// bindings, which callers here do.
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** One frame: the open screen draws itself at the cursor. */
	public class_332 render() {
		if (field_1755 != null) {
			lastFrame = new class_332();
			class_286.drawn.clear();
			field_1755.method_25394(lastFrame, (int) mouseX, (int) mouseY, 0.0F);
		}
		return lastFrame;
	}

	/** A mouse button: to the open screen, else to the bindings. */
	public void mouseButton(int button, boolean down) {
		if (field_1755 != null) {
			if (down) field_1755.method_25402(mouseX, mouseY, button);
			else field_1755.method_25406(mouseX, mouseY, button);
			return;
		}
		class_3675.class_306 key = class_3675.class_307.field_1672.getOrCreate(button);
		class_304.method_1416(key, down);
		if (down) class_304.method_1420(key);
	}

	/** The cursor moves, in GUI coordinates. */
	public void mouseMove(double x, double y) {
		mouseX = x;
		mouseY = y;
		if (field_1755 != null) field_1755.method_16014(x, y);
	}

	/** The mouse wheel turns at the cursor. */
	public void mouseScroll(double amount) {
		if (field_1755 != null) field_1755.method_25401(mouseX, mouseY, 0.0, amount);
	}
}
