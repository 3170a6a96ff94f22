// Stand-in for Fabric Loader's launcher (Knot). It reads each fabric.mod.json on the class path, has the real Mixin
// library apply their Mixin configs to the game and mod classes as they load, and runs the mods' client entrypoints
// when the game is built.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Knot {
	/** Classes that Mixin itself runs on: never transformed. */
	private static final List<String> OWN = List.of("org/spongepowered/", "org/objectweb/", "com/google/",
			"net/fabricmc/loader/");
	private static final List<JsonObject> MODS = new ArrayList<>();
	private static Path gameDir;

	private Knot() {}

	/** The start: the loader in run/, then the game. */
	public static void main(String[] args) throws Exception {
		boot(Path.of("run"));
		Class.forName("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
	}

	/** Loads the mods and their mixins; runs before any game class loads. */
	public static synchronized void boot(Path dir) {
		if (gameDir != null) return;
		gameDir = dir.toAbsolutePath();
		ClassLoader loader = Knot.class.getClassLoader();
		try {
			for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
				try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					MODS.add(JsonParser.parseReader(in).getAsJsonObject());
				}
			}
			MixinBootstrap.init();
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			for (JsonObject mod : MODS) {
				for (String config : strings(mod, "mixins")) {
					System.out.println("[Knot] " + mod.get("id").getAsString() + ": mixins " + config);
					Mixins.addConfiguration(config);
				}
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("the loader could not start", e);
		}
		IMixinTransformer mixins = ((KnotMixinService) MixinService.getService()).createTransformer();
		ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader from, String name, Class<?> redefined, ProtectionDomain domain,
					byte[] bytes) {
				if (from != loader || name == null || OWN.stream().anyMatch(name::startsWith)) return null;
				try {
					return mixins.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					// The JVM would swallow this and load the class unmixed; the game crashes instead.
					t.printStackTrace();
					Runtime.getRuntime().halt(1);
					return null;
				}
			}
		});
	}

	/** Called by the game as it is built: each mod's `entrypoints.client`. */
	public static void startClient() {
		for (JsonObject mod : MODS) {
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			for (String name : entrypoints == null ? List.<String>of() : strings(entrypoints, "client")) {
				try {
					Class<?> type = Class.forName(name, true, Knot.class.getClassLoader());
					((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("cannot start " + name, e);
				}
				System.out.println("[Knot] " + mod.get("id").getAsString() + ": started " + name);
			}
		}
	}

	public static Path gameDir() {
		return gameDir;
	}

	/** The language namespaces: Minecraft's, then each mod's id. */
	public static List<String> namespaces() {
		List<String> out = new ArrayList<>(List.of("minecraft"));
		for (JsonObject mod : MODS) out.add(mod.get("id").getAsString());
		return out;
	}

	private static List<String> strings(JsonObject json, String member) {
		List<String> out = new ArrayList<>();
		JsonArray array = json.getAsJsonArray(member);
		if (array != null) for (JsonElement e : array) out.add(e.getAsString());
		return out;
	}
}
