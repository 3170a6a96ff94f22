// Stand-in for Minecraft's GuiGraphics (class_332): draws nothing, records the text it is asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	/** One line a text drawn: the text, its left and top, its colour. */
	public final List<String> drawn = new ArrayList<>();

	/** fill */
	public void method_25294(int x1, int y1, int x2, int y2, int argb) {}

	/** hLine */
	public void method_25292(int x1, int x2, int y, int argb) {}

	/** vLine */
	public void method_25301(int x, int y1, int y2, int argb) {}

	/** drawString */
	public void method_25303(class_327 font, String text, int x, int y, int argb) {
		drawn.add(String.format("\"%s\" @%d,%d #%08X", text, x, y, argb));
	}

	/** drawString */
	public void method_27535(class_327 font, class_2561 text, int x, int y, int argb) {
		method_25303(font, text.getString(), x, y, argb);
	}

	/** drawCenteredString */
	public void method_25300(class_327 font, String text, int centerX, int y, int argb) {
		method_25303(font, text, centerX - font.method_1727(text) / 2, y, argb);
	}

	/** drawCenteredString */
	public void method_27534(class_327 font, class_2561 text, int centerX, int y, int argb) {
		method_25300(font, text.getString(), centerX, y, argb);
	}

	/** drawManaged: runs the low-level drawing. */
	public void method_51741(Runnable drawing) {
		drawing.run();
	}
}
