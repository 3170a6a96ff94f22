/*
 * Holds two per-key settings addressed by key name: the default binding name and whether the wheel
 * is enabled. Both are persisted as pretty-printed JSON in keyradial.json under the config
 * directory. get loads one shared instance lazily, and each setter updates memory and then
 * rewrites the whole file through save. The Dto mirrors the file with nullable fields, so missing
 * sections are tolerated.
 */
package com.hg.keyradial.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hg.keyradial.KeyRadial;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Per-key config: default binding and enabled keys, stored as a JSON file.
 */
@Environment(EnvType.CLIENT)
public class KeyRadialConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("keyradial.json");
    private static KeyRadialConfig INSTANCE;

    /** key name -> default binding name (KeyMapping#method_1431) */
    private final Map<String, String> defaults = new HashMap<>();
    /** 启用轮盘的按键名；默认不启用（不干扰正常按键）。 */
    private final Set<String> enabled = new HashSet<>();

    public static KeyRadialConfig get() {
        // Unsynchronized lazy load; the first caller reads from disk.
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    public static KeyRadialConfig load() {
        KeyRadialConfig cfg = new KeyRadialConfig();
        // A missing file, unreadable JSON or an empty document all yield an empty config, so every
        // key starts disabled with no default.
        if (Files.exists(FILE)) {
            try {
                Dto dto = GSON.fromJson(Files.newBufferedReader(FILE, StandardCharsets.UTF_8), Dto.class);
                if (dto != null) {
                    if (dto.defaults != null) cfg.defaults.putAll(dto.defaults);
                    if (dto.enabled != null) cfg.enabled.addAll(dto.enabled);
                }
            } catch (Exception e) {
                KeyRadial.LOGGER.warn("无法读取 keyradial 配置，使用默认值: {}", e.toString());
            }
        }
        return cfg;
    }

    /**
     * Snapshots both collections into a fresh Dto and overwrites the file; a failed write is only
     * logged, leaving memory ahead of disk.
     */
    public synchronized void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Dto dto = new Dto();
            dto.defaults = new HashMap<>(defaults);
            // Copying from a hash set keeps no order, so the enabled list in the file can be
            // reordered between saves.
            dto.enabled = new ArrayList<>(enabled);
            Files.writeString(FILE, GSON.toJson(dto), StandardCharsets.UTF_8);
        } catch (IOException e) {
            KeyRadial.LOGGER.warn("无法保存 keyradial 配置: {}", e.toString());
        }
    }

    public String getDefaultKey(String keyName) { return defaults.get(keyName); }

    public void setDefaultKey(String keyName, String bindingName) {
        defaults.put(keyName, bindingName);
        save();
    }

    public boolean isEnabled(String keyName) { return enabled.contains(keyName); }

    public void setEnabled(String keyName, boolean on) {
        if (on) enabled.add(keyName); else enabled.remove(keyName);
        save();
    }

    /**
     * Clears only the defaults; enabled keys are kept and the change is saved at once.
     */
    public void resetDefaults() {
        defaults.clear();
        save();
    }

    @Environment(EnvType.CLIENT)
    private static class Dto {
        Map<String, String> defaults;
        List<String> enabled;
    }
}
