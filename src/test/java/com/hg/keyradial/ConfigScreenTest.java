/*
 * Drives the mod's config screen through the shared Game: it opens from the Options screen, reads
 * the listed keys back from the text drawn each frame, and clicks rows, toggles and buttons by
 * screen position. It checks that toggles and chosen defaults reach both the live config and the
 * file that load() reads. It also checks that Sort cycles through orders, that Show filters the
 * list to enabled keys, and that a missing or broken file loads as the defaults. All tests share
 * one game and one config, so each puts back what it changes.
 */
package com.hg.keyradial;

import static com.hg.keyradial.Game.CONFIG;
import static com.hg.keyradial.Game.MC;
import static com.hg.keyradial.Game.R;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hg.keyradial.client.ConflictConfigScreen;
import com.hg.keyradial.client.KeyRadialConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_339;
import net.minecraft.class_3675;
import net.minecraft.class_429;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The config screen, reached from Options, its sort orders and filter, and the config file. */
class ConfigScreenTest {
	/** A key's row on the left: its name and binding count. */
	private static final Pattern ROW = Pattern.compile("\"(.+) \\(\\d\\)\" @28,.*");

	@BeforeEach
	void setUp() {
		Game.reset();
		// With these three off, only keys a test turns on count as enabled, so the Show filter
		// later lists R alone.
		for (String key : List.of("key.keyboard.f", R, "key.mouse.middle")) CONFIG.setEnabled(key, false);
	}

	/** Options, then the mod's button beside Controls. */
	private static void openConfig() {
		MC.method_1507(new class_429());
		class_339 controls = Game.button("Controls");
		class_339 open = Game.button("Key Radial");
		// The mod's button must sit 8 pixels right of the Controls button's right edge.
		assertEquals(controls.method_46426() + controls.method_25368() + 8, open.method_46426());
		Game.press(open);
		assertInstanceOf(ConflictConfigScreen.class, MC.field_1755);
	}

	/** The keys listed on the left, top to bottom. */
	private static List<String> rows() {
		List<String> out = new ArrayList<>();
		// render() draws a frame and gives the drawn text lines; a row drawn as "F (2)" at x 28
		// yields F, and text drawn anywhere else is skipped.
		for (String text : MC.render().drawn) {
			Matcher m = ROW.matcher(text);
			if (m.matches()) out.add(m.group(1));
		}
		return out;
	}

	@Test
	void configScreenEnablesKeysAndSetsDefaults() {
		openConfig();
		assertEquals(List.of("F", "R", "Middle Button"), rows());
		Game.click(170, 94); // R's toggle
		assertTrue(CONFIG.isEnabled(R));
		// load() reads the file back, so the toggle was saved at once, not only when Done is
		// pressed.
		assertTrue(KeyRadialConfig.load().isEnabled(R));

		Game.click(40, 94); // R's name: its bindings on the right
		Game.click(240, 110); // the third
		assertEquals("key.emotes.wheel", KeyRadialConfig.load().getDefaultKey(R));
		Game.press(Game.button("Reset"));
		// Reset clears R's default in the live config as well.
		assertNull(CONFIG.getDefaultKey(R));
		Game.press(Game.button("Done"));
		// Done goes back to the Options screen that the config screen was opened from.
		assertInstanceOf(class_429.class, MC.field_1755);
	}

	@Test
	void sortOrdersAndEnabledFilter() {
		class_304 chat = Game.binding("key.chat");
		class_304 drop = Game.binding("key.drop");
		// 340 is GLFW's Left Shift; rebinding chat to it and drop to Space brings both keys into
		// the list.
		chat.method_1422(class_3675.class_307.field_1668.getOrCreate(340));
		drop.method_1422(class_3675.class_307.field_1668.getOrCreate(' '));
		// Rebuilds the routing of keys to bindings after setKey, as the Controls screen does.
		class_304.method_1426();
		try {
			openConfig();
			assertEquals(List.of("Left Shift", "F", "R", "Middle Button", "Space"), rows());
			Game.press(Game.button("Sort"));
			assertEquals(List.of("R", "Space", "F", "Left Shift", "Middle Button"), rows());
			Game.press(Game.button("Sort"));
			assertEquals(List.of("Space", "F", "R", "Left Shift", "Middle Button"), rows());

			CONFIG.setEnabled(R, true);
			Game.press(Game.button("Show"));
			assertEquals(List.of("R"), rows());
		} finally {
			// Puts back T and Q, the game's usual chat and drop keys, even when an assertion
			// fails, so later tests see the usual bindings.
			chat.method_1422(class_3675.class_307.field_1668.getOrCreate('T'));
			drop.method_1422(class_3675.class_307.field_1668.getOrCreate('Q'));
			class_304.method_1426();
		}
	}

	@Test
	void missingOrUnreadableConfigGivesTheDefaults() throws IOException {
		CONFIG.setEnabled(R, true);
		Path file = FabricLoader.getInstance().getConfigDir().resolve("keyradial.json");
		// With no file at all, load() gives the defaults, in which R is off.
		Files.delete(file);
		assertFalse(KeyRadialConfig.load().isEnabled(R));
		// A cut-off JSON array cannot be parsed, and it too loads as the defaults.
		Files.writeString(file, "{\"enabled\": [\"key.keyboard.r\"");
		assertFalse(KeyRadialConfig.load().isEnabled(R));
		// Rewrites the file from the live config, so later tests find a readable one.
		CONFIG.save();
	}
}
