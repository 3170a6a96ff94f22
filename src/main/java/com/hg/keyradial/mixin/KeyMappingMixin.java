/*
 * Routes three static methods of class_304 through KeyConflictHandler.INSTANCE. The first two are
 * hooked at their start and skipped entirely when the handler returns true. The third only gets a
 * notification after it finishes and cannot be cancelled. Every hook does nothing while INSTANCE
 * is null.
 */
package com.hg.keyradial.mixin;

import com.hg.keyradial.client.KeyConflictHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the conflict handler veto key clicks and key state updates before
 * they reach the bindings, and notifies it after every full state sync.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_304.class)
public abstract class KeyMappingMixin {

	@Inject(method = "method_1420(Lnet/minecraft/class_3675$class_306;)V", at = @At("HEAD"), cancellable = true)
	private static void keyradial$onClick(class_3675.class_306 key, CallbackInfo ci) {
		// The instance is read into a local once, so the null check and the call use the same
		// object.
		KeyConflictHandler handler = KeyConflictHandler.INSTANCE;
		if (handler != null && handler.onKeyClick(key)) {
			// Cancelling at HEAD skips the whole original body for this key, not just part of it.
			ci.cancel();
		}
	}

	@Inject(method = "method_1416(Lnet/minecraft/class_3675$class_306;Z)V", at = @At("HEAD"), cancellable = true)
	private static void keyradial$onSet(class_3675.class_306 key, boolean down, CallbackInfo ci) {
		KeyConflictHandler handler = KeyConflictHandler.INSTANCE;
		if (handler != null && handler.onKeySet(key, down)) {
			ci.cancel();
		}
	}

	@Inject(method = "method_1424()V", at = @At("RETURN"))
	private static void keyradial$onSetAll(CallbackInfo ci) {
		KeyConflictHandler handler = KeyConflictHandler.INSTANCE;
		if (handler != null) {
			// Injected at RETURN, so the handler runs after method_1424's body has already
			// executed.
			handler.onPhysicalSync();
		}
	}
}
