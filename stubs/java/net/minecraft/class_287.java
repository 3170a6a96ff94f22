// Stand-in for Minecraft's BufferBuilder (class_287): takes vertices, keeps none.
package net.minecraft;

public class class_287 {
	/** addVertex: the vertex, whose colour is set next. */
	public class_287 method_22912(float x, float y, float z) {
		return this;
	}

	/** setColor */
	public class_287 method_1336(int r, int g, int b, int a) {
		return this;
	}

	/** buildOrThrow: the mesh. */
	public Object method_60800() {
		return this;
	}
}
