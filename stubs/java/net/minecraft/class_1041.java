// Stand-in for Minecraft's Window (class_1041): an 854x480 window at GUI scale 2, with no GLFW window behind it.
package net.minecraft;

public class class_1041 {
	/** getWindow: the GLFW handle; none here. */
	public long method_4490() {
		return 0L;
	}

	/** getGuiScale */
	public double method_4495() {
		return 2.0;
	}

	/** getGuiScaledWidth */
	public int method_4486() {
		return 427;
	}

	/** getGuiScaledHeight */
	public int method_4502() {
		return 240;
	}
}
