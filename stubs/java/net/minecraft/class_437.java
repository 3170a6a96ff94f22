// Stand-in for Minecraft's Screen (class_437): size, widgets, and the input and drawing that the game hands it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	/** title */
	protected final class_2561 field_22785;
	/** minecraft */
	protected class_310 field_22787;
	/** font */
	protected class_327 field_22793;
	/** width */
	public int field_22789;
	/** height */
	public int field_22790;
	/** The screen's widgets, in the order they were added. */
	public final List<class_339> widgets = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	/** Called by the game each time the screen is shown. */
	public final void init(class_310 minecraft, int width, int height) {
		field_22787 = minecraft;
		field_22793 = minecraft.field_1772;
		field_22789 = width;
		field_22790 = height;
		widgets.clear();
		method_25426();
	}

	/** init */
	protected void method_25426() {}

	/** addRenderableWidget */
	protected <T extends class_339> T method_37063(T widget) {
		widgets.add(widget);
		return widget;
	}

	/** render: draws the widgets. */
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		for (class_339 w : widgets) {
			graphics.method_27534(field_22793, w.method_25369(), w.method_46426() + w.method_25368() / 2,
					w.method_46427() + (w.method_25364() - 8) / 2, 0xFFFFFFFF);
		}
	}

	/** mouseClicked: a left click presses the widget under the cursor. */
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_339 w : List.copyOf(widgets)) {
			if (button == 0 && w.isMouseOver(mouseX, mouseY)) {
				w.onClick();
				return true;
			}
		}
		return false;
	}

	/** mouseReleased */
	public boolean method_25406(double mouseX, double mouseY, int button) {
		return false;
	}

	/** mouseScrolled */
	public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
		return false;
	}

	/** mouseMoved */
	public void method_16014(double mouseX, double mouseY) {}

	/** keyPressed: Escape closes the screen. */
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256) {
			field_22787.method_1507(null);
			return true;
		}
		return false;
	}

	/** keyReleased */
	public boolean method_16803(int keyCode, int scanCode, int modifiers) {
		return false;
	}

	/** isPauseScreen */
	public boolean method_25421() {
		return true;
	}

	/** removed: the screen was replaced or closed. */
	public void method_25432() {}
}
