// Stand-in for Minecraft's BufferUploader (class_286): draws nothing, notes what each mesh is drawn with.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public final class class_286 {
	/** One line a mesh drawn in the last frame: its shader and blending. */
	public static final List<String> drawn = new ArrayList<>();

	private class_286() {}

	/** drawWithShader */
	public static void method_43433(Object mesh) {
		drawn.add(RenderSystem.getShader() + (RenderSystem.isBlendEnabled() ? ", blended" : ", opaque"));
	}
}
