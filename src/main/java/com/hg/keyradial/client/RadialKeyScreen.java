package com.hg.keyradial.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_757;

import org.lwjgl.glfw.GLFW;

/**
 * The wheel. Each binding that shares the held key owns a sector; the
 * center hub stands for the default binding. Picks are reported to the
 * {@link KeyConflictHandler}.
 */
@Environment(EnvType.CLIENT)
public class RadialKeyScreen extends class_437 {

	// ARGB colors
	private static final int COLOR_SECTOR_A = 0x8C000000;
	/**
	 * Alpha 0x8C is 140 of 255, so the sectors stay partly see-through over the dimmed world.
	 */
	private static final int COLOR_SECTOR_B = 0x8C2B2B2B;
	private static final int COLOR_SELECTED = 0xE6FFB300;
	private static final int COLOR_CENTER = 0xCC222222;
	private static final int COLOR_TEXT = 0xFFFFFFFF;
	private static final int COLOR_TEXT_DARK = 0xFF000000;
	private static final int COLOR_HINT = 0xFFAAAAAA;

	/**
	 * A mouse-button key is matched in method_25406 and a keyboard key in method_16803, so the
	 * wheel key may be either.
	 */
	private final class_3675.class_306 key;
	private final List<class_304> candidates;
	private final class_304 defaultMapping;
	private final KeyConflictHandler handler;

	private double mouseX;
	private double mouseY;
	/** -1 = center (default), -2 = outside the ring, 0..n-1 = candidate. */
	private int hovered = -1;

	public RadialKeyScreen(class_3675.class_306 key, List<class_304> candidates, class_304 defaultMapping,
			KeyConflictHandler handler) {
		super(class_2561.method_43471("keyradial.wheel.title"));
		this.key = key;
		this.candidates = candidates;
		this.defaultMapping = defaultMapping;
		this.handler = handler;
	}

	// Does not pause the game.
	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	protected void method_25426() {
		// Park the cursor at the center.
		this.mouseX = this.field_22789 / 2.0;
		this.mouseY = this.field_22790 / 2.0;
		this.hovered = -1;
		try {
			long handle = class_310.method_1551().method_22683().method_4490();
			double scale = class_310.method_1551().method_22683().method_4495();
			// GLFW takes window pixels while field_22789 and field_22790 are scaled GUI units, so
			// the center is multiplied by the scale, e.g. 240 × 2.0 = 480. Any exception is
			// ignored and leaves the real cursor where it was.
			GLFW.glfwSetCursorPos(handle, this.field_22789 / 2.0 * scale, this.field_22790 / 2.0 * scale);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void method_25432() {
		// Notify the handler whenever the screen closes.
		this.handler.onWheelClosed(this);
		super.method_25432();
	}

	@Override
	public void method_16014(double x, double y) {
		this.mouseX = x;
		this.mouseY = y;
	}

	@Override
	public boolean method_25402(double x, double y, int button) {
		if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			// The mapping is null when the cursor is beyond the outer ring, and the handler
			// receives it as is.
			this.handler.confirmFromWheel(this.getHoveredMapping());
			return true;
		}
		return super.method_25402(x, y, button);
	}

	@Override
	public boolean method_25406(double x, double y, int button) {
		// This only matches when the wheel key is a mouse button. Releasing it inside the screen
		// ends the wheel the same way a key release does.
		if (this.key.method_1442() == class_3675.class_307.field_1672 && this.key.method_1444() == button) {
			this.handler.releaseFromWheel();
			return true;
		}
		return super.method_25406(x, y, button);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Escape is consumed here, so the base screen's own Escape handling never runs and the
		// handler decides what happens.
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			this.handler.cancelFromWheel();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean method_16803(int keyCode, int scanCode, int modifiers) {
		// Releasing the wheel's own key hands control back to the handler.
		if (class_3675.method_15985(keyCode, scanCode).equals(this.key)) {
			this.handler.releaseFromWheel();
			return true;
		}
		return super.method_16803(keyCode, scanCode, modifiers);
	}

	/** Resolves the hovered sector; null if the cursor is beyond the bands. */
	public class_304 getHoveredMapping() {
		if (this.hovered == -1) {
			return this.defaultMapping;
		}
		if (this.hovered >= 0 && this.hovered < this.candidates.size()) {
			return this.candidates.get(this.hovered);
		}
		return null;
	}

	@Override
	public void method_25394(class_332 graphics, int mouseXi, int mouseYi, float partialTick) {
		graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000); // dim

		int n = this.candidates.size();
		double cx = this.field_22789 / 2.0;
		double cy = this.field_22790 / 2.0;
		double rOut = this.outerRadius();
		double rIn = this.innerRadius();
		// With no candidates the step is Infinity. The sector and label loops then draw nothing,
		// and only the hub is shown.
		double step = 360.0 / n;
		// The hovered index is refreshed only while rendering, so a click uses the index from the
		// last frame drawn.
		this.hovered = this.computeHovered(this.mouseX, this.mouseY);

		// Candidate sectors: N going clockwise from the top (12 o'clock).
		for (int i = 0; i < n; i++) {
			double a0 = -90.0 + i * step;
			boolean selected = i == this.hovered;
			int color = selected ? COLOR_SELECTED : ((i & 1) == 0 ? COLOR_SECTOR_A : COLOR_SECTOR_B);
			// Each side is trimmed by 0.8°, which leaves a 1.6° gap between neighbouring sectors.
			this.fillRingSector(graphics, cx, cy, rOut, rIn, a0 + 0.8, a0 + step - 0.8, color);
		}

		// Labels inside the sectors: white, dark when the sector is hovered.
		for (int i = 0; i < n; i++) {
			// The label sits at the sector's middle angle, halfway between the two radii.
			double a = Math.toRadians(-90.0 + (i + 0.5) * step);
			double lr = (rOut + rIn) / 2.0;
			int lx = (int) Math.round(cx + Math.cos(a) * lr);
			int ly = (int) Math.round(cy + Math.sin(a) * lr);
			int color = (i == this.hovered) ? COLOR_TEXT_DARK : COLOR_TEXT;
			graphics.method_27534(this.field_22793, this.candidateLabel(this.candidates.get(i)), lx, ly - 4, color);
		}

		// Center: the hub for the default binding.
		boolean centerSelected = this.hovered == -1;
		this.fillCircle(graphics, cx, cy, rIn, centerSelected ? COLOR_SELECTED : COLOR_CENTER);
		int centerColor = centerSelected ? COLOR_TEXT_DARK : COLOR_TEXT;
		graphics.method_27534(this.field_22793, class_2561.method_43471("keyradial.wheel.center"), (int) cx,
				(int) cy - 16, centerColor);

		// Default binding name, truncated to the circle's width so long names
		// don't spill out.
		String defaultName = class_2561.method_43471(this.defaultMapping.method_1431()).getString();
		// The name is cut to the hub diameter less 8 px. For example, a radius of 42 allows 76 px.
		defaultName = this.field_22793.method_27523(defaultName, (int) (rIn * 2) - 8);
		graphics.method_25300(this.field_22793, defaultName, (int) cx, (int) cy - 4, centerColor);

		// Header: key name + number of conflicting bindings.
		String header = class_2561.method_43471("keyradial.wheel.key").getString() + ": "
				+ this.key.method_27445().getString() + "  (" + n + " "
				+ class_2561.method_43471("keyradial.wheel.conflicts").getString() + ")";
		graphics.method_25300(this.field_22793, header, this.field_22789 / 2, 18, COLOR_HINT);

		// Hint.
		graphics.method_27534(this.field_22793, class_2561.method_43471("keyradial.wheel.hint"), this.field_22789 / 2,
				this.field_22790 - 22, COLOR_HINT);
	}

	private class_2561 candidateLabel(class_304 m) {
		return class_2561.method_43471(m.method_1431());
	}

	private double outerRadius() {
		// Adapts to the minimum dimension so it does not touch the edge on
		// very small windows; capped for comfort on very large ones.
		double base = Math.min(this.field_22789, this.field_22790) / 3.0;
		// Example: a 300-unit short side gives 100, and 150 gives 50, which is raised to the 70
		// minimum.
		return Math.max(70.0, Math.min(210.0, base));
	}

	private double innerRadius() {
		// For example, an outer radius of 100 gives a hub radius of 42.
		return this.outerRadius() * 0.42;
	}

	/** -1 inside the hub/hole, -2 outside the bands, 0..n-1 on a sector. */
	private int computeHovered(double mx, double my) {
		double dx = mx - this.field_22789 / 2.0;
		double dy = my - this.field_22790 / 2.0;
		double dist = Math.sqrt(dx * dx + dy * dy);
		// A cursor exactly on the inner edge counts as the hub.
		if (dist <= this.innerRadius()) {
			return -1;
		}
		if (dist > this.outerRadius()) {
			return -2;
		}
		int n = this.candidates.size();
		// Clockwise from the top: 0 at 12 o'clock, increasing to the right.
		double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90.0;
		// This folds any angle into 0..360, e.g. -30 becomes 330.
		angle = ((angle % 360) + 360) % 360;
		// The clamp keeps rounding near 360° on the last sector. With no candidates it yields -1,
		// so the ring counts as the hub.
		return (int) Math.min(n - 1, angle / (360.0 / n));
	}

	// --- drawing helpers over the low-level mesh ---

	private void fillRingSector(class_332 graphics, double cx, double cy, double rOut, double rIn,
			double a0Deg, double a1Deg, int color) {
		// ARGB is unpacked, e.g. 0xE6FFB300 gives a=230, r=255, g=179, b=0.
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = color & 0xFF;
		int a = (color >> 24) & 0xFF;
		int segs = 24;
		double a0 = Math.toRadians(a0Deg);
		double a1 = Math.toRadians(a1Deg);
		graphics.method_51741(() -> {
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			RenderSystem.setShader(class_757::method_34540);
			class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27380, class_290.field_1576);
			// The loop uses i <= segs, so both end angles are included, giving 25 outer/inner
			// vertex pairs.
			for (int i = 0; i <= segs; i++) {
				double t = a0 + (a1 - a0) * i / segs;
				bb.method_22912((float) (cx + Math.cos(t) * rOut), (float) (cy + Math.sin(t) * rOut), 0.0F)
						.method_1336(r, g, b, a);
				bb.method_22912((float) (cx + Math.cos(t) * rIn), (float) (cy + Math.sin(t) * rIn), 0.0F)
						.method_1336(r, g, b, a);
			}
			class_286.method_43433(bb.method_60800());
			RenderSystem.disableBlend();
		});
	}

	private void fillCircle(class_332 graphics, double cx, double cy, double radius, int color) {
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = color & 0xFF;
		int a = (color >> 24) & 0xFF;
		// Vertex order: center first, then 49 rim points. The last point, at 2π, repeats the first
		// and closes the circle.
		int segs = 48;
		graphics.method_51741(() -> {
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			RenderSystem.setShader(class_757::method_34540);
			class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27381, class_290.field_1576);
			bb.method_22912((float) cx, (float) cy, 0.0F).method_1336(r, g, b, a);
			for (int i = 0; i <= segs; i++) {
				double t = Math.PI * 2 * i / segs;
				bb.method_22912((float) (cx + Math.cos(t) * radius), (float) (cy + Math.sin(t) * radius), 0.0F)
						.method_1336(r, g, b, a);
			}
			class_286.method_43433(bb.method_60800());
			RenderSystem.disableBlend();
		});
	}
}
