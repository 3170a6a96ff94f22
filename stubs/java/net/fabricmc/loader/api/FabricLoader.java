// Stand-in for Fabric Loader's FabricLoader: the game directory that the stand-in loader was started in.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.Knot;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private FabricLoader() {}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getGameDir() {
		return Knot.gameDir();
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}
}
