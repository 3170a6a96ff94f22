// Stand-in for Minecraft's Component (class_2561): text made of translation keys and literals.
package net.minecraft;

public interface class_2561 {
	/** translatable */
	static class_5250 method_43471(String key) {
		return new class_5250(key, null);
	}

	/** literal */
	static class_5250 method_43470(String text) {
		return new class_5250(null, text);
	}

	/** The translated text. */
	String getString();

	/** copy */
	class_5250 method_27661();
}
