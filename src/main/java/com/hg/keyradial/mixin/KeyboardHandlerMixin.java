/*
 * Hooks the end of class_309's method_1466 and passes only GLFW release actions to the handler. It
 * builds a class_3675 key from the key and scan codes and calls onExternalKeyRelease. Nothing is
 * cancelled, and the original method always runs first.
 */
package com.hg.keyradial.mixin;

import com.hg.keyradial.client.KeyConflictHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_309;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports every physical key release to the handler once the keyboard
 * handler has finished processing the event.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
public abstract class KeyboardHandlerMixin {

	@Inject(method = "method_1466(JIIII)V", at = @At("RETURN"))
	private void hgkeyradial$finalizeReleaseIfUnhandled(long window, int key, int scanCode, int action, int modifiers,
			CallbackInfo ci) {
		// Press and repeat actions return early, so the handler only ever sees releases.
		if (action != GLFW.GLFW_RELEASE) {
			return;
		}
		KeyConflictHandler handler = KeyConflictHandler.INSTANCE;
		if (handler != null) {
			handler.onExternalKeyRelease(class_3675.method_15985(key, scanCode));
		}
	}
}
