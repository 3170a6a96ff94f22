/*
 * Drives R, enabled for the wheel, through the keyboard, mouse and clock of the shared Game. A
 * quick press and release fires one binding, while holding past the tap time opens
 * RadialKeyScreen. A release, click or Escape then decides which binding fires and which stays
 * down. Points are in the 427x240 scaled screen, whose centre is about (213, 120).
 */
package com.hg.keyradial;

import static com.hg.keyradial.Game.CONFIG;
import static com.hg.keyradial.Game.MC;
import static com.hg.keyradial.Game.R;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hg.keyradial.client.RadialKeyScreen;

import java.util.List;
import java.util.Set;

import net.minecraft.class_286;
import net.minecraft.class_304;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs on a shared key: tap, the wheel by release, by click, Escape, a mouse-button key, focus loss. */
class WheelTest {
	/**
	 * GLFW codes for letters equal the upper-case character, so 'R' is the R key.
	 */
	private static final int KEY_R = 'R';

	@BeforeEach
	void setUp() {
		Game.reset();
		CONFIG.setEnabled(R, true);
	}

	private static void pressR() {
		Game.key(KEY_R, true);
	}

	/** Holds R until the wheel opens, releases it over (x, y): what was clicked. */
	private static List<String> releaseOver(double x, double y) throws InterruptedException {
		Game.hold(WheelTest::pressR);
		assertInstanceOf(RadialKeyScreen.class, MC.field_1755);
		// Every mesh drawn in that frame used the position-colour shader with blending on.
		assertEquals(Set.of("position_color, blended"), Set.copyOf(class_286.drawn));
		Game.move(x, y);
		Game.key(KEY_R, false);
		assertNull(MC.field_1755);
		return Game.clicks();
	}

	@Test
	void tapFiresOnlyTheDefault() {
		pressR();
		Game.key(KEY_R, false);
		// With no default set, a tap fires key.minimap.waypoints and nothing else.
		assertEquals(List.of("key.minimap.waypoints"), Game.clicks());

		CONFIG.setDefaultKey(R, "key.backpack.open");
		pressR();
		Game.key(KEY_R, false);
		assertEquals(List.of("key.backpack.open"), Game.clicks());

		// Not enabled, or one binding only: the game's own handling, down while held.
		CONFIG.setEnabled(R, false);
		CONFIG.setEnabled("key.keyboard.e", true);
		pressR();
		Game.key('E', true);
		assertEquals(List.of("key.inventory", "key.emotes.wheel"), Game.down());
		Game.key(KEY_R, false);
		Game.key('E', false);
		assertEquals(List.of("key.inventory", "key.emotes.wheel"), Game.clicks());
	}

	@Test
	void releaseOnTheWheelFiresTheHovered() throws InterruptedException {
		// Released 57 below the centre it fires key.backpack.open; at the centre it fires R's
		// default; 110 below, beyond the wheel, it fires nothing.
		assertEquals(List.of("key.backpack.open"), releaseOver(213, 177));
		assertEquals(List.of("key.minimap.waypoints"), releaseOver(213, 120));
		assertEquals(List.of(), releaseOver(213, 230));
	}

	@Test
	void clickOnTheWheelHoldsTheChosenUntilRelease() throws InterruptedException {
		Game.hold(WheelTest::pressR);
		// A click chooses a binding: the wheel closes, one click is pending, and the binding stays
		// down while R is held.
		Game.click(164, 92);
		assertNull(MC.field_1755);
		assertEquals(List.of("key.emotes.wheel"), Game.clicks());
		assertEquals(List.of("key.emotes.wheel"), Game.down());

		class_304.method_1424();
		// The chosen binding must stay down even after every keyboard binding re-reads its state
		// from the held keys.
		assertEquals(List.of("key.emotes.wheel"), Game.down());

		Game.key(KEY_R, false);
		assertEquals(List.of(), Game.down());
		// Releasing R lifts the chosen binding without adding a further click.
		assertEquals(List.of(), Game.clicks());
	}

	@Test
	void escapeCancelsAndSwallowsTheRelease() throws InterruptedException {
		Game.hold(WheelTest::pressR);
		// 256 is GLFW's Escape.
		Game.key(256, true);
		Game.key(256, false);
		assertNull(MC.field_1755);
		// A tick while R is still held must not reopen the wheel.
		Game.tick();
		assertNull(MC.field_1755);
		Game.key(KEY_R, false);
		assertEquals(List.of(), Game.clicks());
		assertEquals(List.of(), Game.down());
	}

	@Test
	void middleButtonOpensTheWheelToo() throws InterruptedException {
		CONFIG.setEnabled("key.mouse.middle", true);
		// GLFW's mouse button 2 is the middle button.
		Game.hold(() -> MC.mouseButton(2, true));
		assertInstanceOf(RadialKeyScreen.class, MC.field_1755);
		// This point is 56 left of the centre.
		Game.move(157, 120);
		MC.mouseButton(2, false);
		assertNull(MC.field_1755);
		assertEquals(List.of("key.builder.copy"), Game.clicks());
	}

	@Test
	void losingFocusReleasesTheHeldBinding() throws InterruptedException {
		Game.hold(WheelTest::pressR);
		Game.click(263, 92);
		assertTrue(Game.binding("key.minimap.waypoints").method_1434());
		MC.setWindowActive(false);
		Game.tick();
		// Once the window loses focus, one tick leaves no binding down.
		assertEquals(List.of(), Game.down());
		MC.setWindowActive(true);
		// Restores focus and lets R up, since Game.reset does not release held keys.
		Game.key(KEY_R, false);
	}
}
