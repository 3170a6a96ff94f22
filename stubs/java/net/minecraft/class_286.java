// Stand-in for Minecraft's BufferUploader (class_286): draws nothing.
package net.minecraft;

public final class class_286 {
	private class_286() {}

	/** drawWithShader */
	public static void method_43433(Object mesh) {}
}
