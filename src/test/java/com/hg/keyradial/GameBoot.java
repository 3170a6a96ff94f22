package com.hg.keyradial;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.Knot;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Boots the stand-in loader, as the start does, before JUnit loads any test or game class. */
public class GameBoot implements LauncherSessionListener {
	@Override
	public void launcherSessionOpened(LauncherSession session) {
		Path dir = Path.of("target", "test-run");
		try {
			// A file left by an earlier run is removed, so each run starts from the defaults.
			Files.deleteIfExists(dir.resolve("config").resolve("keyradial.json"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Knot.boot(dir);
	}
}
