/*
 * Holds the mod id string and a shared SLF4J logger named after it; the private constructor
 * prevents instances.
 */
package com.hg.keyradial;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class KeyRadial {
	public static final String MODID = "hgkeyradial";
	public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

	private KeyRadial() {}
}
