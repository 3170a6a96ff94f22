// Stand-in for Minecraft's VertexFormat (class_293) and its Mode.
package net.minecraft;

public class class_293 {
	/** Mode */
	public enum class_5596 {
		/** TRIANGLE_STRIP */
		field_27380,
		/** TRIANGLE_FAN */
		field_27381
	}
}
