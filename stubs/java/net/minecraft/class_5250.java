// Stand-in for Minecraft's MutableComponent (class_5250): a key or literal, then appended parts; equal by content.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds no style, so equality, hash and copy cover only the key, the literal and the siblings,
 * while Minecraft's MutableComponent also compares style.
 */
public class class_5250 implements class_2561 {
	private final String key;
	private final String literal;
	private final List<class_2561> siblings = new ArrayList<>();

	class_5250(String key, String literal) {
		this.key = key;
		this.literal = literal;
	}

	/** append a literal */
	public class_5250 method_27693(String text) {
		return method_10852(class_2561.method_43470(text));
	}

	/** append */
	public class_5250 method_10852(class_2561 part) {
		siblings.add(part);
		return this;
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(key, literal);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder text = new StringBuilder(key != null ? class_1074.method_4662(key) : literal);
		for (class_2561 part : siblings) text.append(part.getString());
		return text.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_5250 c && Objects.equals(key, c.key) && Objects.equals(literal, c.literal)
				&& siblings.equals(c.siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, literal, siblings);
	}
}
