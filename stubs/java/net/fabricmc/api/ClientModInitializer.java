// Stand-in for Fabric Loader's ClientModInitializer: a mod's `entrypoints.client`.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
