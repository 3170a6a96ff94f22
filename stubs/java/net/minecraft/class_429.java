// Stand-in for Minecraft's OptionsScreen (class_429): only its Controls button, which opens nothing here.
package net.minecraft;

public class class_429 extends class_437 {
	public class_429() {
		super(class_2561.method_43471("options.title"));
	}

	@Override
	protected void method_25426() {
		method_37063(class_4185.method_46430(class_2561.method_43471("options.controls"), b -> {})
				.method_46434(field_22789 / 2 - 155, field_22790 / 6 + 66, 150, 20).method_46431());
	}
}
