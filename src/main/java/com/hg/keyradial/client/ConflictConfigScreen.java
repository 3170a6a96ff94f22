/*
 * Builds a two-pane screen over groups of bindings that share one bound key, where each key's
 * interception can be toggled and one member picked as that key's default, all stored through
 * KeyRadialConfig. Groups are collected once into allGroups at construction. rebuild then copies
 * them into groups under the enabled-only filter, and applySort orders them. The selected,
 * leftScroll and rightScroll fields are indexes into that filtered, sorted list. Clicks and wheel
 * events are routed by panel bounds and turned into row indexes by rowAt, and both renderers walk
 * the same visibleRows window, so the rows drawn and the rows hit line up.
 */
package com.hg.keyradial.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Two-pane screen to configure the KeyConflict interception:
 *  - Left  : one row per key that has >=2 conflicting bindings, with a per-key
 *            enable/disable toggle.
 *  - Right : the bindings sharing the group selected on the left; clicking one
 *            sets it as that key's default.
 */
@Environment(EnvType.CLIENT)
public class ConflictConfigScreen extends class_437 {

	/**
	 * Panel geometry in pixels: panels run from PANEL_TOP down to PANEL_BOTTOM above the screen's
	 * bottom edge, and rows start HEADER_H below the panel top; rowAt, visibleRows and both row
	 * renderers depend on these agreeing.
	 */
	private static final int PANEL_TOP = 34;
	private static final int PANEL_BOTTOM = 56; // px above bottom for buttons/footer
	private static final int ROW_HEIGHT = 24;
	private static final int HEADER_H = 24;
	private static final int BOTTOM_MARGIN = 4; // slack below the last row, before panel bottom

	private static final int COLOR_PANEL = 0xAA101018;
	private static final int COLOR_ROW_HOVER = 0x66333344;
	// mid-tone blue-grey
	private static final int COLOR_ROW_SELECTED = 0xCC4C6E8F;
	private static final int COLOR_TEXT = 0xFFFFFFFF;
	private static final int COLOR_TEXT_DIM = 0xFF9A9A9A;
	private static final int COLOR_ACCENT = 0xFFFFB300;
	private static final int COLOR_GREEN = 0xFF55FF55;
	private static final int COLOR_RED = 0xFFFF5555;

	/** How the left list's rows are ordered. */
	@Environment(EnvType.CLIENT)
	private enum SortMode {
		// Modifier keys first, then the remaining keys, with WASD and space last.
		DEFAULT("keyradial.config.sort.default"),
		CONFLICT_COUNT("keyradial.config.sort.conflicts"),
		ASCII("keyradial.config.sort.ascii");

		final String langKey;

		SortMode(String langKey) {
			this.langKey = langKey;
		}

		/**
		 * Cycles through the modes in declaration order and wraps: from ASCII, ordinal 2, (2 + 1)
		 * % 3 gives 0, which is DEFAULT.
		 */
		SortMode next() {
			SortMode[] all = values();
			return all[(ordinal() + 1) % all.length];
		}
	}

	/** One displayed conflict group: same key, several bindings. */
	@Environment(EnvType.CLIENT)
	private static class GroupEntry {
		/**
		 * Key shared by every member; its method_1441 string is the id used for every
		 * KeyRadialConfig lookup on this group.
		 */
		final class_3675.class_306 key;
		/**
		 * Filled in the order bindings appear in the options' list; when no default is configured,
		 * index 0 is treated as the default.
		 */
		final List<class_304> members = new ArrayList<>();

		GroupEntry(class_3675.class_306 key) {
			this.key = key;
		}
	}

	private final class_437 lastScreen;
	private final KeyRadialConfig config;
	private final KeyConflictHandler handler;
	/**
	 * Every group with two or more members, collected once at construction; filter and sort
	 * changes only rebuild groups from this list and never rescan bindings.
	 */
	private final List<GroupEntry> allGroups = new ArrayList<>();
	/**
	 * Filtered and sorted view shown on the left; selected and leftScroll index into this list,
	 * not into allGroups.
	 */
	private final List<GroupEntry> groups = new ArrayList<>();
	/**
	 * -1 means no group is selected; the right pane then shows the hint text, and right-panel
	 * clicks and scrolling are ignored.
	 */
	private int selected = -1;
	private int leftScroll = 0;
	private int rightScroll = 0;
	private SortMode sortMode = SortMode.DEFAULT;
	private boolean onlyEnabled = false;

	public ConflictConfigScreen(class_437 lastScreen) {
		super(class_2561.method_43471("keyradial.config.title"));
		this.lastScreen = lastScreen;
		this.config = KeyRadialConfig.get();
		this.handler = KeyConflictHandler.INSTANCE;
		// allGroups must be filled before rebuild, because rebuild only filters and sorts it.
		this.allGroups.addAll(buildGroups());
		rebuild();
	}

	@Override
	protected void method_25426() {
		// Buttons are placed relative to the current width and height: sort on the bottom row with
		// filter 24 px above it on the left, reset in the middle, done on the right.
		int btnW = 130;
		// Sort + filter sit on the left, just under the left list.
		method_37063(class_4185.method_46430(sortLabel(), b -> {
			// Re-sort first, then relabel, so the button text names the mode now in effect.
			sortMode = sortMode.next();
			applySort();
			b.method_25355(sortLabel());
		}).method_46434(field_22789 / 2 - 205, field_22790 - 30, btnW, 20).method_46431());
		method_37063(class_4185.method_46430(filterLabel(), b -> {
			// Toggling the filter needs a full rebuild rather than applySort, since rows must be
			// added back to or removed from groups.
			onlyEnabled = !onlyEnabled;
			rebuild();
			b.method_25355(filterLabel());
		}).method_46434(field_22789 / 2 - 205, field_22790 - 54, btnW, 20).method_46431());
		method_37063(class_4185.method_46430(
				class_2561.method_43471("keyradial.config.reset"),
				b -> config.resetDefaults()).method_46434(field_22789 / 2 - 65, field_22790 - 30, btnW, 20).method_46431());
		method_37063(class_4185.method_46430(
				class_2561.method_43471("keyradial.config.done"),
				b -> field_22787.method_1507(lastScreen)).method_46434(field_22789 / 2 + 75, field_22790 - 30, btnW, 20).method_46431());
		// Pre-select the first visible conflict so the default-binding column is
		// populated without the player having to click anything.
		if (selected < 0 && !groups.isEmpty()) {
			selected = 0;
		}
	}

	private List<GroupEntry> buildGroups() {
		class_310 mc = class_310.method_1551();
		// LinkedHashMap keeps keys in first-seen order; grouping relies on equals and hashCode of
		// the bound-key object.
		Map<class_3675.class_306, GroupEntry> byKey = new LinkedHashMap<>();
		for (class_304 m : mc.field_1690.field_1839) {
			if (m.method_1415()) continue; // unbound
			// Each binding goes into the group of the key returned by KeyConflictHandler.boundKey,
			// and the group is created the first time that key is seen.
			byKey.computeIfAbsent(KeyConflictHandler.boundKey(m), GroupEntry::new).members.add(m);
		}
		List<GroupEntry> out = new ArrayList<>();
		// Keys with a single binding are not conflicts and are dropped, so every returned group
		// has at least two members.
		for (GroupEntry e : byKey.values()) if (e.members.size() >= 2) out.add(e);
		return out;
	}

	/** Rebuilds the displayed list from {@link #allGroups} applying the filter + sort. */
	private void rebuild() {
		groups.clear();
		for (GroupEntry e : allGroups) {
			// With the filter on, a key is kept only if config.isEnabled reports its id string as
			// enabled.
			if (onlyEnabled && !config.isEnabled(e.key.method_1441())) continue;
			groups.add(e);
		}
		// If the previously selected key was filtered out, applySort leaves selected at -1, and
		// the check below then moves it to the first row.
		applySort();
		// An out-of-range selection becomes the first row, or -1 for an empty list, and the member
		// pane's scroll returns to the top.
		if (selected < 0 || selected >= groups.size()) {
			selected = groups.isEmpty() ? -1 : 0;
			rightScroll = 0;
		}
	}

	private class_2561 filterLabel() {
		return class_2561.method_43471("keyradial.config.filter").method_27661().method_27693(": ").method_10852(
				class_2561.method_43471(onlyEnabled ? "keyradial.config.filter.only" : "keyradial.config.filter.all"));
	}

	private class_2561 sortLabel() {
		return class_2561.method_43471("keyradial.config.sort").method_27661().method_27693(": ")
				.method_10852(class_2561.method_43471(sortMode.langKey));
	}

	/** Re-sorts the displayed list in place and keeps the selection on the same key. */
	private void applySort() {
		// Remember the selected key rather than its index, because sorting moves entries; null
		// when nothing valid is selected.
		class_3675.class_306 keep = (selected >= 0 && selected < groups.size()) ? groups.get(selected).key : null;
		switch (sortMode) {
			// Size is negated so larger groups come first: a group of 3 sorts as -3, ahead of a
			// group of 2 at -2; ties fall back to key code, then to the displayed key name.
			case CONFLICT_COUNT -> groups.sort(Comparator.<GroupEntry>comparingInt(e -> -e.members.size())
					.thenComparingInt(this::keyCode)
					.thenComparing(e -> e.key.method_27445().getString()));
			case ASCII -> groups.sort(Comparator.<GroupEntry>comparingInt(this::keyCode)
					.thenComparing(e -> e.key.method_27445().getString()));
			case DEFAULT -> groups.sort(Comparator.<GroupEntry>comparingInt(this::defaultRank)
					.thenComparingInt(this::keyCode)
					.thenComparing(e -> e.key.method_27445().getString()));
		}
		// If the remembered key is no longer in groups, idx stays -1 and the selection is cleared.
		if (keep != null) {
			int idx = -1;
			for (int i = 0; i < groups.size(); i++) if (groups.get(i).key.equals(keep)) { idx = i; break; }
			selected = idx;
		}
		// Both offsets are reset because, after reordering, the old offsets no longer point at the
		// same rows.
		leftScroll = 0;
		rightScroll = 0;
	}

	/** Stable numeric code for a group's key (keyboard symbols first, then other input types). */
	private int keyCode(GroupEntry e) {
		// Keyboard-symbol keys sort by their raw code, and any other input type is offset by
		// 100000 so it follows them; for example, code 1 of another type becomes 100001, above
		// every GLFW key code.
		if (e.key.method_1442() == class_3675.class_307.field_1668) return e.key.method_1444();
		return 100_000 + e.key.method_1444();
	}

	/** Sort rank for DEFAULT mode: lower = earlier in the list. */
	private int defaultRank(GroupEntry e) {
		if (e.key.method_1442() != class_3675.class_307.field_1668) return 1; // not a keyboard symbol
		int v = e.key.method_1444();
		if (isSpecialKey(v)) return 0; // shift / ctrl / alt / super
		if (isWasdOrSpace(v)) return 2; // space & common movement keys
		return 1; // remaining letters / numpad / numbers / F-keys
	}

	private static boolean isSpecialKey(int v) {
		return v == GLFW.GLFW_KEY_LEFT_SHIFT || v == GLFW.GLFW_KEY_RIGHT_SHIFT
				|| v == GLFW.GLFW_KEY_LEFT_CONTROL || v == GLFW.GLFW_KEY_RIGHT_CONTROL
				|| v == GLFW.GLFW_KEY_LEFT_ALT || v == GLFW.GLFW_KEY_RIGHT_ALT
				|| v == GLFW.GLFW_KEY_LEFT_SUPER || v == GLFW.GLFW_KEY_RIGHT_SUPER;
	}

	private static boolean isWasdOrSpace(int v) {
		return v == GLFW.GLFW_KEY_SPACE || v == GLFW.GLFW_KEY_W || v == GLFW.GLFW_KEY_A
				|| v == GLFW.GLFW_KEY_S || v == GLFW.GLFW_KEY_D;
	}

	// ---- layout ----

	private int leftX() { return 20; }
	/**
	 * Both panels are width / 2 - 30 wide, with a 20 px outer margin and a 20 px gap: at width 400
	 * the left panel spans x 20 to 190 and the right 210 to 380.
	 */
	private int leftW() { return field_22789 / 2 - 30; }
	private int rightX() { return field_22789 / 2 + 10; }
	private int rightW() { return field_22789 / 2 - 30; }
	/**
	 * At height 300, the panel height is 300 - 34 - 56 = 210.
	 */
	private int panelH() { return field_22790 - PANEL_TOP - PANEL_BOTTOM; }
	/**
	 * Bounds are inclusive on both edges, matching the panel rectangle including its border lines.
	 */
	private boolean inLeft(double mx, double my) { return mx >= leftX() && mx <= leftX() + leftW() && my >= PANEL_TOP && my <= PANEL_TOP + panelH(); }
	private boolean inRight(double mx, double my) { return mx >= rightX() && mx <= rightX() + rightW() && my >= PANEL_TOP && my <= PANEL_TOP + panelH(); }

	// ---- input ----

	@Override
	public boolean method_25402(double mx, double my, int button) {
		// Left clicks try the widgets first, so buttons win over panel hits, then go to the panel
		// under the cursor; a left click outside both still returns true.
		if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			if (super.method_25402(mx, my, button)) return true;
			if (inLeft(mx, my)) { handleLeftClick(mx, my); return true; }
			if (inRight(mx, my)) { handleRightClick(mx, my); return true; }
			return true;
		}
		return super.method_25402(mx, my, button);
	}

	private void handleLeftClick(double mx, double my) {
		int idx = rowAt(mx, my, leftScroll, groups.size(), leftY());
		if (idx < 0 || idx >= groups.size()) return;
		GroupEntry e = groups.get(idx);
		// toggle hitbox = the pill on the right of the row
		double toggleX = leftX() + leftW() - 58;
		if (mx >= toggleX) {
			// Flips the per-key flag stored in KeyRadialConfig under the key's id string.
			config.setEnabled(e.key.method_1441(), !config.isEnabled(e.key.method_1441()));
			if (onlyEnabled) rebuild(); // hide the toggled key if it was just disabled
		} else {
			selected = idx;
			rightScroll = 0;
		}
	}

	private void handleRightClick(double mx, double my) {
		// A member click needs a valid selected group, because the right list is that group's
		// members.
		if (selected < 0 || selected >= groups.size()) return;
		List<class_304> members = groups.get(selected).members;
		int idx = rowAt(mx, my, rightScroll, members.size(), rightY());
		if (idx < 0 || idx >= members.size()) return;
		// Stores the clicked member's method_1431 id as the key's default; renderMemberRows reads
		// it back through getDefaultKey to mark that row.
		config.setDefaultKey(groups.get(selected).key.method_1441(), members.get(idx).method_1431());
	}

	/** Returns the global row index under the cursor, or -1 if in the header or past the visible rows/content. */
	private int rowAt(double mx, double my, int scroll, int count, int baseY) {
		if (my < baseY) return -1;
		// Example: with baseY 58, my 100 and scroll 2, (42 / 24) gives on-screen row 1, plus 2 for
		// global index 3.
		int idx = (int) ((my - baseY) / ROW_HEIGHT) + scroll;
		// Rejects on-screen rows past the visible window, such as clicks in the bottom margin, and
		// rows beyond the end of the list.
		if (idx - scroll >= visibleRows() || idx >= count) return -1;
		return idx;
	}

	private int leftY() { return PANEL_TOP + HEADER_H; }
	private int rightY() { return PANEL_TOP + HEADER_H; }
	/**
	 * At panel height 210, (210 - 24 - 4) / 24 = 7 rows; the floor of 1 keeps at least one row on
	 * very short screens.
	 */
	private int visibleRows() { return Math.max(1, (panelH() - HEADER_H - BOTTOM_MARGIN) / ROW_HEIGHT); }

	@Override
	public boolean method_25401(double mx, double my, double scrollX, double scrollY) {
		if (inLeft(mx, my)) {
			// scrollY is cast to int before multiplying, so a wheel step of 1.0 moves three rows,
			// and positive values move toward the top of the list.
			leftScroll = clampScroll(leftScroll - (int) scrollY * 3, groups.size());
			return true;
		}
		if (inRight(mx, my) && selected >= 0 && selected < groups.size()) {
			// The right pane scrolls only while a group is selected, clamped against that group's
			// member count.
			rightScroll = clampScroll(rightScroll - (int) scrollY * 3, groups.get(selected).members.size());
			return true;
		}
		return super.method_25401(mx, my, scrollX, scrollY);
	}

	private int clampScroll(int scroll, int count) {
		int visible = visibleRows();
		// This is the largest offset that still fills the window: 10 rows with 7 visible allow
		// offsets 0 to 3, and a list shorter than the window clamps to 0.
		int max = Math.max(0, count - visible);
		return Math.max(0, Math.min(scroll, max));
	}

	// ---- render ----

	@Override
	public void method_25394(class_332 g, int mx, int my, float partialTick) {
		// The parent draws first, and the panels and text are drawn over it.
		super.method_25394(g, mx, my, partialTick);
		g.method_27534(field_22793, field_22785, field_22789 / 2, 10, COLOR_TEXT);

		drawPanel(g, leftX(), PANEL_TOP, leftW(), panelH());
		// The header count reads shown/total while the enabled-only filter is on, for example 2/5,
		// and just the total otherwise.
		g.method_27535(field_22793,
				class_2561.method_43471("keyradial.config.intercepted").method_27661()
						.method_27693(" (" + (onlyEnabled ? groups.size() + "/" + allGroups.size() : String.valueOf(allGroups.size())) + ")"),
				leftX() + 6, PANEL_TOP + 6, COLOR_TEXT_DIM);

		if (groups.isEmpty()) {
			g.method_27534(field_22793, class_2561.method_43471("keyradial.config.none"),
					leftX() + leftW() / 2, PANEL_TOP + HEADER_H + 36, COLOR_TEXT_DIM);
		} else {
			renderGroupRows(g, mx, my);
		}

		drawPanel(g, rightX(), PANEL_TOP, rightW(), panelH());
		g.method_27535(field_22793,
				class_2561.method_43471("keyradial.config.members"),
				rightX() + 6, PANEL_TOP + 6, COLOR_TEXT_DIM);
		// Bounds are checked again because filtering or sorting can leave selected at -1.
		if (selected >= 0 && selected < groups.size()) {
			renderMemberRows(g, mx, my);
		} else {
			g.method_27534(field_22793, class_2561.method_43471("keyradial.config.select_hint"),
					rightX() + rightW() / 2, PANEL_TOP + HEADER_H + 36, COLOR_TEXT_DIM);
		}
	}

	private void drawPanel(class_332 g, int x, int y, int w, int h) {
		// Fills the rectangle, then outlines it with one-pixel lines along all four edges inside
		// its bounds.
		g.method_25294(x, y, x + w, y + h, COLOR_PANEL);
		g.method_25292(x, x + w - 1, y, 0xFF3A3A4A);
		g.method_25292(x, x + w - 1, y + h - 1, 0xFF3A3A4A);
		g.method_25301(x, y, y + h - 1, 0xFF3A3A4A);
		g.method_25301(x + w - 1, y, y + h - 1, 0xFF3A3A4A);
	}

	private void renderGroupRows(class_332 g, double mx, double my) {
		int x = leftX(), w = leftW(), y0 = leftY();
		int visible = visibleRows();
		// Only the window starting at leftScroll and spanning visibleRows entries is drawn; rowAt
		// hit-tests the same window, so clicks land on the drawn row.
		for (int i = leftScroll; i < Math.min(groups.size(), leftScroll + visible); i++) {
			int rowY = y0 + (i - leftScroll) * ROW_HEIGHT;
			GroupEntry e = groups.get(i);
			// Hover is tested over the full 24 px row height, while the fills stop 2 px short and
			// leave a gap between rows; the selected fill wins over hover.
			boolean hovered = inLeft(mx, my) && my >= rowY && my < rowY + ROW_HEIGHT;
			if (i == selected) g.method_25294(x + 2, rowY, x + w - 2, rowY + ROW_HEIGHT - 2, COLOR_ROW_SELECTED);
			else if (hovered) g.method_25294(x + 2, rowY, x + w - 2, rowY + ROW_HEIGHT - 2, COLOR_ROW_HOVER);

			// Key name | current default | toggle
			// Show the key name with its member count.
			String keyName = e.key.method_27445().getString();
			// The second column shows the effective default from findDefault, or ? when it returns
			// null.
			class_304 def = findDefault(e);
			String defaultName = def != null ? class_2561.method_43471(def.method_1431()).getString() : "?";
			String line = keyName + " (" + e.members.size() + ")";
			g.method_25303(field_22793, line, x + 8, rowY + 7, COLOR_TEXT);
			g.method_25303(field_22793, field_22793.method_27523(defaultName, 90), x + 92, rowY + 7, COLOR_TEXT_DIM);

			// The pill's x, w - 58 from the panel's left edge, is the same as the toggle hit
			// zone's start in handleLeftClick.
			boolean enabled = config.isEnabled(e.key.method_1441());
			int toggleColor = enabled ? COLOR_GREEN : COLOR_RED;
			int tx = x + w - 58;
			g.method_25294(tx, rowY + 5, tx + 50, rowY + 19, 0x66111111);
			g.method_25292(tx, tx + 50, rowY + 5, 0xFF3A3A4A);
			g.method_25292(tx, tx + 50, rowY + 19, 0xFF3A3A4A);
			g.method_25301(tx, rowY + 5, rowY + 19, 0xFF3A3A4A);
			g.method_25301(tx + 50, rowY + 5, rowY + 19, 0xFF3A3A4A);
			g.method_25300(field_22793,
					class_2561.method_43471("keyradial.config.enabled").getString() + ":" +
							class_1074.method_4662(enabled ? "keyradial.config.enabled.on" : "keyradial.config.enabled.off"),
					tx + 25, rowY + 6, toggleColor);
		}
	}

	private void renderMemberRows(class_332 g, double mx, double my) {
		int x = rightX(), w = rightW(), y0 = rightY();
		List<class_304> members = groups.get(selected).members;
		String keyName = groups.get(selected).key.method_1441();
		// Null when the key has no configured default.
		String defaultBinding = config.getDefaultKey(keyName);
		int visible = visibleRows();
		for (int i = rightScroll; i < Math.min(members.size(), rightScroll + visible); i++) {
			int rowY = y0 + (i - rightScroll) * ROW_HEIGHT;
			class_304 m = members.get(i);
			// A member is marked when its id equals the configured default or, when none is
			// configured, when it is the first member, matching findDefault's fallback; equals
			// returns false for a null argument.
			boolean isDefault = m.method_1431().equals(defaultBinding)
					|| (defaultBinding == null && i == 0);
			boolean hovered = inRight(mx, my) && my >= rowY && my < rowY + ROW_HEIGHT;
			if (isDefault)  g.method_25294(x + 2, rowY, x + w - 2, rowY + ROW_HEIGHT - 2, 0x66403A10);
			else if (hovered) g.method_25294(x + 2, rowY, x + w - 2, rowY + ROW_HEIGHT - 2, COLOR_ROW_HOVER);

			String label = memberLabel(m).getString();
			g.method_25303(field_22793, field_22793.method_27523(label, w - 130), x + 8, rowY + 7,
					isDefault ? COLOR_ACCENT : COLOR_TEXT);
			if (isDefault)
				g.method_27535(field_22793,
						class_2561.method_43471("keyradial.config.default_mark"), x + w - 100, rowY + 7, COLOR_ACCENT);
		}
	}

	/** The binding that currently acts as default for this group (configured or first). */
	private class_304 findDefault(GroupEntry e) {
		String configured = config.getDefaultKey(e.key.method_1441());
		if (configured != null) {
			// A configured id that matches no current member falls through to the first-member
			// fallback.
			for (class_304 m : e.members) if (m.method_1431().equals(configured)) return m;
		}
		// Null only for an empty group, which buildGroups never produces; the row renderer shows ?
		// in that case.
		return e.members.isEmpty() ? null : e.members.get(0);
	}

	private class_2561 memberLabel(class_304 m) {
		// The member's id string is used as a translation key for its label.
		return class_2561.method_43471(m.method_1431());
	}
}
