// Stand-in for Minecraft's Font (class_327): every character 6 px wide.
package net.minecraft;

public class class_327 {
	/** width */
	public int method_1727(String text) {
		return text.length() * 6;
	}

	/** plainSubstrByWidth: the longest prefix that fits. */
	public String method_27523(String text, int width) {
		return text.substring(0, Math.max(0, Math.min(text.length(), width / 6)));
	}
}
