// Stand-in for Minecraft's RenderSystem: keeps the shader and the blending that the next draw uses.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

public final class RenderSystem {
	private static Supplier<class_5944> shader = () -> null;
	private static boolean blend;

	private RenderSystem() {}

	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
	}

	/**
	 * Does nothing; Minecraft's sets alpha blending.
	 */
	public static void defaultBlendFunc() {}

	public static void setShader(Supplier<class_5944> supplier) {
		shader = supplier;
	}

	public static class_5944 getShader() {
		return shader.get();
	}

	public static boolean isBlendEnabled() {
		return blend;
	}
}
