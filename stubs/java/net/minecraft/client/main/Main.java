// Stand-in for Minecraft's client main: a game session driven by typed commands, one a line. It ticks every 50 ms
// while time passes, draws the open screen each frame, and reads the bindings as the game does.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_156;
import net.minecraft.class_286;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_429;
import net.minecraft.class_437;

/**
 * Unlike Minecraft's main, which parses launch arguments and hands control to the game loop, this
 * builds the client directly. It reads console lines on a daemon thread and polls them only until
 * the next tick is due.
 */
public final class Main {
	private final class_310 mc = new class_310();
	private long nextTick = class_156.method_658() + 50;
	private List<String> down = List.of();

	public static void main(String[] args) throws InterruptedException {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null; ) lines.add(line);
			} catch (IOException ignored) {
			}
			// Queuing quit when input ends or fails to read lets the loop below stop.
			lines.add("quit");
		});
		reader.setDaemon(true);
		reader.start();
		Main game = new Main();
		System.out.println("Game started. Commands: press|release <key>, wait <ms>, move|click <x> <y>, "
				+ "scroll <x> <y> <amount>, focus on|off, options, screen, quit");
		while (true) {
			long now = class_156.method_658();
			if (now >= game.nextTick) {
				game.tick();
				continue;
			}
			String line = lines.poll(game.nextTick - now, TimeUnit.MILLISECONDS);
			if (line == null || line.isBlank()) continue;
			if (line.trim().equals("quit")) break;
			try {
				game.run(line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("cannot run '" + line.trim() + "': " + e);
			}
			game.mc.render();
		}
		System.exit(0);
	}

	private void run(String[] cmd) throws InterruptedException {
		switch (cmd[0]) {
			case "press", "release" -> input(cmd[1], cmd[0].equals("press"));
			case "wait" -> {
				long end = class_156.method_658() + Long.parseLong(cmd[1]);
				for (long now; (now = class_156.method_658()) < end; ) {
					if (now >= nextTick) tick();
					else Thread.sleep(Math.min(nextTick, end) - now);
				}
			}
			case "move" -> mc.mouseMove(Double.parseDouble(cmd[1]), Double.parseDouble(cmd[2]));
			case "click" -> {
				mc.mouseMove(Double.parseDouble(cmd[1]), Double.parseDouble(cmd[2]));
				mc.mouseButton(0, true);
				mc.mouseButton(0, false);
			}
			case "scroll" -> {
				mc.mouseMove(Double.parseDouble(cmd[1]), Double.parseDouble(cmd[2]));
				mc.mouseScroll(Double.parseDouble(cmd[3]));
			}
			case "focus" -> mc.setWindowActive(cmd[1].equals("on"));
			case "options" -> mc.method_1507(new class_429());
			case "screen" -> printScreen();
			default -> System.out.println("unknown command: " + String.join(" ", cmd));
		}
	}

	/** A key or mouse button going down or up: mouse1..3, a letter or digit, space, escape, lshift, or a key code. */
	private void input(String name, boolean press) {
		if (name.matches("mouse[1-3]")) {
			mc.mouseButton(name.charAt(5) - '1', press);
			return;
		}
		int code = switch (name) {
			case "space" -> 32;
			case "escape" -> 256;
			case "lshift" -> 340;
			default -> name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
		};
		mc.field_1774.method_1466(mc.method_22683().method_4490(), code, 0, press ? 1 : 0, 0);
	}

	/** A game tick, a frame, then the game's reading of the bindings. */
	private void tick() {
		nextTick += 50;
		mc.tick();
		// A frame is drawn once per tick and after each command, not at the display's own rate as
		// in Minecraft.
		mc.render();
		List<String> nowDown = new ArrayList<>();
		for (class_304 mapping : mc.field_1690.field_1839) {
			while (mapping.method_1436()) System.out.println("clicked " + mapping.method_1431());
			if (mapping.method_1434()) nowDown.add(mapping.method_1431());
		}
		if (!nowDown.equals(down)) System.out.println("down " + nowDown);
		down = nowDown;
	}

	private void printScreen() {
		class_437 screen = mc.field_1755;
		if (screen == null) {
			System.out.println("no screen open");
			return;
		}
		System.out.println("screen " + screen.getClass().getSimpleName() + " " + screen.field_22789 + "x"
				+ screen.field_22790);
		for (class_339 w : screen.widgets) {
			System.out.println("  button \"" + w.method_25369().getString() + "\" at " + w.method_46426() + ","
					+ w.method_46427() + " size " + w.method_25368() + "x" + w.method_25364());
		}
		for (String text : mc.render().drawn) System.out.println("  text " + text);
		for (String mesh : class_286.drawn) System.out.println("  mesh " + mesh);
	}
}
