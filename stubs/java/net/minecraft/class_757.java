// Stand-in for Minecraft's GameRenderer (class_757): its position-color shader.
package net.minecraft;

public final class class_757 {
	private static final class_5944 POSITION_COLOR = new class_5944("position_color");

	private class_757() {}

	/** getPositionColorShader */
	public static class_5944 method_34540() {
		return POSITION_COLOR;
	}
}
