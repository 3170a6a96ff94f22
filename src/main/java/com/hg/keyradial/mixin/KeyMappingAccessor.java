/*
 * Exposes two private fields of class_304 through generated accessors: the bound key, read-only,
 * and the int field_1661, which can be both read and written.
 */
package com.hg.keyradial.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Access to a KeyMapping's click count and its bound key.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_304.class)
public interface KeyMappingAccessor {

	@Accessor("field_1655")
	class_3675.class_306 keyradial$getKey();

	@Accessor("field_1661")
	int keyradial$getClickCount();

	/**
	 * Targets the same field_1661 as the getter above, so the value read there can be overwritten.
	 */
	@Accessor("field_1661")
	void keyradial$setClickCount(int clickCount);
}
