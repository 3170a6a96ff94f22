// Stand-in for Minecraft's AbstractWidget (class_339): bounds, message and a click.
package net.minecraft;

/**
 * Hit-testing uses bounds only, unlike Minecraft's AbstractWidget, which also needs the widget
 * active and visible.
 */
public abstract class class_339 {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	/** getX */
	public int method_46426() {
		return x;
	}

	/** getY */
	public int method_46427() {
		return y;
	}

	/** getWidth */
	public int method_25368() {
		return width;
	}

	/** getHeight */
	public int method_25364() {
		return height;
	}

	/** getMessage */
	public class_2561 method_25369() {
		return message;
	}

	/** setMessage */
	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public abstract void onClick();
}
