/*
 * Client entry point that installs the shared KeyConflictHandler with the loaded config and calls
 * its tick at the end of every client tick. It also logs each screen change to the debug timeline.
 * On the options screen it adds a button beside the controls button that opens
 * ConflictConfigScreen, with the options screen as its parent.
 */
package com.hg.keyradial.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class KeyRadialFabricClient implements ClientModInitializer {
    /**
     * Last screen written to the debug log, compared by identity so only changes are logged.
     */
    private class_437 lastLoggedScreen;
    @Override
    public void onInitializeClient() {
        KeyConflictHandler.INSTANCE = new KeyConflictHandler(KeyRadialConfig.get());

        // 每 tick 驱动 KeyConflictHandler；失焦释放在其 tick 内处理。
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            KeyConflictHandler handler = KeyConflictHandler.INSTANCE;
            if (handler != null) handler.tick();
            // 调试：每次 screen 变化记一行
            class_437 s = client.field_1755;
            if (s != lastLoggedScreen) {
                lastLoggedScreen = s;
                KeyConflictHandler.dbg("screen -> " + (s == null ? "null" : s.getClass().getName()));
            }
        });

        // 在选项界面的 "options.controls" 按钮右侧加入配置入口
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Only class_429 screens are searched, and the controls button is found by comparing
            // its message with the translatable options.controls text.
            if (!(screen instanceof class_429)) return;
            for (class_339 widget : Screens.getButtons(screen)) {
                if (widget instanceof class_4185 button
                        && button.method_25369().equals(class_2561.method_43471("options.controls"))) {
                    // Placed 8 right of the matched button and 1 above it, sized 104 by 22; for
                    // example, a controls button at x 10 with width 150 puts the new one at x 168.
                    Screens.getButtons(screen).add(
                            class_4185.method_46430(
                                    class_2561.method_43471("keyradial.button.open_config"),
                                    pressedButton -> class_310.method_1551()
                                            .method_1507(new ConflictConfigScreen(screen)))
                            .method_46434(
                                    button.method_46426() + button.method_25368() + 8,
                                    button.method_46427() - 1,
                                    104,
                                    22)
                            .method_46431());
                    // Stops at the first match so only one button is added per init.
                    break;
                }
            }
        });
    }
}
