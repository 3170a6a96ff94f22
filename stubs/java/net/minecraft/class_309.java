// Stand-in for Minecraft's KeyboardHandler (class_309): hands key events to the open screen, else to the bindings.
package net.minecraft;

public class class_309 {
	private final class_310 minecraft;

	public class_309(class_310 minecraft) {
		this.minecraft = minecraft;
	}

	/** keyPress: a GLFW key event, action 1 press, 0 release, 2 repeat. */
	public void method_1466(long window, int key, int scanCode, int action, int modifiers) {
		if (action == 1) class_3675.HELD.add(key);
		if (action == 0) class_3675.HELD.remove(key);
		class_3675.class_306 input = class_3675.method_15985(key, scanCode);
		class_437 screen = minecraft.field_1755;
		if (screen != null && (action == 0 ? screen.method_16803(key, scanCode, modifiers)
				: screen.method_25404(key, scanCode, modifiers))) {
			return;
		}
		if (action == 0) {
			class_304.method_1416(input, false);
		} else if (action == 1 && screen == null) {
			class_304.method_1416(input, true);
			class_304.method_1420(input);
		}
	}
}
