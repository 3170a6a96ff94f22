/*
 * Resolves a physical key bound to two or more mappings. A press on an enabled shared key starts a
 * sample in beginPress. If the key is released before the wheel opens, the default mapping gets a
 * synthetic press and release. Otherwise tick opens a RadialKeyScreen, and its confirm, release
 * and cancel callbacks decide which mapping fires. All per-press state lives in mutable fields
 * that clearState resets together, and tick must run every client tick to open the wheel, keep
 * only heldMapping down and drop state on focus loss. onKeySet and onKeyClick return true when the
 * caller should suppress the event.
 */
package com.hg.keyradial.client;

import com.hg.keyradial.mixin.KeyMappingAccessor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * 按键冲突处理：同一按键绑定了多个映射时，短按触发默认映射，按住超过 TAP_MS 打开轮盘选择。
 */
@Environment(EnvType.CLIENT)
public class KeyConflictHandler {
    /**
     * Shared handler assigned by the client initializer; the other client code reaches the
     * instance entry points through this field.
     */
    public static KeyConflictHandler INSTANCE;

    /** 置 true → 向游戏目录 logs/keyradial-debug.log 写入调试时间线 */
    public static boolean DEBUG = false;
    private static Path debugFile;
    /**
     * Appends one timestamped line per call and resolves the path only on first use; any exception
     * is swallowed so logging cannot interrupt input handling.
     */
    public static void dbg(String s) {
        if (!DEBUG) return;
        try {
            if (debugFile == null) debugFile = FabricLoader.getInstance().getGameDir()
                    .resolve("logs").resolve("keyradial-debug.log");
            Files.writeString(debugFile,
                    System.currentTimeMillis() + " " + s + System.lineSeparator(),
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception ignored) { }
    }

    /**
     * Hold threshold checked only inside tick, so the wheel opens on the first tick at or after
     * it; a release before that tick is handled as a tap.
     */
    private static final long TAP_MS = 120L;

    private final class_310 mc;
    private final KeyRadialConfig config;

    /**
     * Key of the ongoing sample; null means idle, and every entry point treats a non-null value as
     * a press still in progress.
     */
    private class_3675.class_306 heldKey;
    /**
     * Set only by a wheel confirm; it stays null for a tap, and enforceExclusive keeps only this
     * mapping down.
     */
    private class_304 heldMapping;
    private List<class_304> candidates = List.of();
    private class_304 defaultMapping;

    /**
     * While set, clicks are swallowed and presses of other keys pass through without starting a
     * new sample.
     */
    private RadialKeyScreen wheelScreen;

    private long pressTime;
    /**
     * Set by cancelFromWheel so the later physical release is swallowed without firing anything.
     */
    private boolean canceled;

    public KeyConflictHandler(KeyRadialConfig config) {
        this.mc = class_310.method_1551();
        this.config = config;
    }

    /**
     * A null mapping yields class_3675.field_16237, the same key that isInterceptedKey always
     * rejects.
     */
    public static class_3675.class_306 boundKey(class_304 m) {
        return m == null ? class_3675.field_16237 : ((KeyMappingAccessor) m).keyradial$getKey();
    }

    // ===== 入口 =====

    /** setDown 边沿：down=true 开始采样；down=false 结束采样（Tap 或释放 Hold） */
    public boolean onKeySet(class_3675.class_306 key, boolean down) {
        boolean r = down ? handlePress(key) : handleRelease(key);
        dbg("onKeySet " + key.method_1441() + " down=" + down + " -> " + (r ? "SUPPRESS" : "pass"));
        return r;
    }

    /** 单击（click）入口 */
    public boolean onKeyClick(class_3675.class_306 key) {
        boolean r = onKeyClick0(key);
        dbg("onKeyClick " + key.method_1441() + " -> " + (r ? "SUPPRESS" : "pass"));
        return r;
    }

    /**
     * Uses the same admission rules as handlePress, but clicks on the held key and any click while
     * the wheel is open are swallowed. A qualifying click also starts a sample, so its release is
     * later resolved as a tap or a hold.
     */
    private boolean onKeyClick0(class_3675.class_306 key) {
        if (key.equals(heldKey)) return true;
        if (wheelScreen != null) return true;
        if (heldKey == null && isInterceptedKey(key)) {
            List<class_304> cand = computeCandidates(key);
            if (cand.size() >= 2) {
                beginPress(key, cand);
                return true;
            }
        }
        return false;
    }

    // ===== 采样 =====

    private boolean handlePress(class_3675.class_306 key) {
        // Repeated down edges of the held key are suppressed so the game never sees the shared key
        // go down directly.
        if (key.equals(heldKey)) return true;
        if (heldKey == null && wheelScreen == null) {
            if (!isInterceptedKey(key)) return false;
            List<class_304> cand = computeCandidates(key);
            dbg("handlePress " + key.method_1441() + " cand=" + cand.size() + " " + names(cand));
            // isInterceptedKey counted bindings over all keys; this recount uses the exact list
            // beginPress will keep.
            if (cand.size() < 2) return false;
            beginPress(key, cand);
            return true;
        }
        return false;
    }

    private static String names(List<class_304> list) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(list.get(i).method_1431());
        }
        return sb.append(']').toString();
    }

    private boolean handleRelease(class_3675.class_306 key) {
        dbg("handleRelease " + key.method_1441() + " heldKey=" + kname(heldKey) + " heldMapping=" + name(heldMapping) + " wheel=" + (wheelScreen != null));
        // Only the key that started the sample can finish it, checked in this order: cancel, open
        // wheel, then tap versus a held mapping.
        if (!key.equals(heldKey)) return false;
        if (canceled) { clearState(); return true; }
        if (wheelScreen != null) { releaseFromWheel(); return true; }

        // No held mapping means a tap, so the default gets a full press and release and its click
        // count rises by one; for example, a release before tick reaches TAP_MS lands here.
        if (heldMapping == null) {
            if (defaultMapping != null) {
                triggerPress(defaultMapping);
                triggerRelease(defaultMapping);
            }
        } else {
            triggerRelease(heldMapping);
        }
        clearState();
        return true;
    }

    private static String name(class_304 m) { return m == null ? "null" : m.method_1431(); }
    private static String kname(class_3675.class_306 k) { return k == null ? "null" : k.method_1441(); }

    /**
     * heldKey is assigned before pickDefault runs because pickDefault reads the key's name from
     * heldKey.
     */
    private void beginPress(class_3675.class_306 key, List<class_304> cand) {
        heldKey = key;
        candidates = cand;
        defaultMapping = pickDefault(cand);
        pressTime = class_156.method_658();
        heldMapping = null;
        wheelScreen = null;
        canceled = false;
        dbg("beginPress " + key.method_1441() + " default=" + name(defaultMapping));
    }

    public void tick() {
        if (wheelScreen != null) {
            /* 轮盘开着：强制单绑定（只保留真实选中，其余强制 setDown false）。 */
            enforceExclusive(heldKey);
            return;
        }
        // Opens the wheel once nothing is chosen, nothing is canceled and the held time reaches
        // TAP_MS. For example, with pressTime 1000 a clock of 1120 gives 120 and opens it, while
        // 1119 waits another tick.
        if (heldKey != null && heldMapping == null && !canceled
                && class_156.method_658() - pressTime >= TAP_MS) {
            openWheel();
            return;
        }
        // Outside the wheel, this pushes every mapping on the held key back to the single allowed
        // state each tick, undoing any down state the game set directly.
        enforceExclusive(heldKey);

        /* 窗口失焦：收不到真实弹起，主动释放按住的绑定并清空状态。 */
        if (heldKey != null && !mc.method_1569()) {
            dbg("tick release (窗口失焦) heldKey=" + kname(heldKey));
            // The held mapping is released, but unlike handleRelease no tap is fired for the
            // default.
            if (heldMapping != null) triggerRelease(heldMapping);
            clearState();
        }
    }

    private void openWheel() {
        dbg("openWheel key=" + kname(heldKey) + " cand=" + candidates.size());
        if (heldKey == null || candidates.size() < 2) return;
        wheelScreen = new RadialKeyScreen(heldKey, candidates, defaultMapping, this);
        mc.method_1507(wheelScreen);
    }

    // ===== 轮盘回调 =====

    /**
     * 轮盘中确认选中：按下所选绑定并保持，直到按键弹起时释放。
     */
    public void confirmFromWheel(class_304 chosen) {
        dbg("confirmFromWheel chosen=" + name(chosen));
        // Ignored once the press has ended. A chosen mapping stays down until handleRelease sees
        // heldMapping and only releases it. A null choice just closes the wheel, so the later
        // release taps the default.
        if (heldKey == null) return;
        if (chosen != null) {
            triggerPress(chosen);    // setDown(true)+click++
            heldMapping = chosen;
        }
        closeWheel();
    }

    public void releaseFromWheel() {
        dbg("releaseFromWheel hovered=" + (wheelScreen != null ? name(wheelScreen.getHoveredMapping()) : "?"));
        if (heldKey == null) return;
        // Releasing the key while the wheel is open taps the hovered entry; defaultMapping is used
        // only if the screen is already gone, and a null hover fires nothing.
        class_304 chosen = (wheelScreen != null) ? wheelScreen.getHoveredMapping() : defaultMapping;
        if (chosen != null) {
            triggerPress(chosen);    // tap：按一次即释放
            triggerRelease(chosen);
        }
        // closeWheel must run before clearState because it reads wheelScreen and heldKey, both of
        // which clearState nulls.
        closeWheel();
        clearState();
    }

    /**
     * heldKey is kept so the pending physical release still matches in handleRelease and is
     * swallowed through canceled. With canceled set, tick never reopens the wheel.
     */
    public void cancelFromWheel() {
        dbg("cancelFromWheel");
        if (heldMapping != null) {
            triggerRelease(heldMapping);
            heldMapping = null;
        }
        closeWheel();
        canceled = true;
        candidates = List.of();
        defaultMapping = null;
        pressTime = 0L;
    }

    // ===== 轮盘关闭通知 =====

    /** 轮盘关闭通知：若为当前轮盘，清空引用。 */
    public void onWheelClosed(RadialKeyScreen screen) {
        // The identity check stops the close of an older screen from wiping a newer wheel.
        if (wheelScreen == screen) wheelScreen = null;
    }

    /** 暴露当前轮盘。 */
    public RadialKeyScreen getWheelScreen() { return wheelScreen; }

    // ===== 工具 =====

    private void closeWheel() {
        // The field is cleared before the screen change, and the current screen is replaced only
        // if it is still this wheel, so any other screen opened meanwhile is left alone.
        RadialKeyScreen s = wheelScreen;
        wheelScreen = null;
        if (s != null && mc.field_1755 == s) {
            mc.method_1507(null);
            /* 立即收敛 isDown，不等下一次 tick */
            enforceExclusive(heldKey);
        }
    }

    /**
     * A mapping on the key is wanted down only if it is heldMapping, so with heldMapping null
     * every mapping on the key is forced up; state is written only when it differs.
     */
    private void enforceExclusive(class_3675.class_306 key) {
        if (key == null) return;
        for (class_304 m : mc.field_1690.field_1839) {
            if (m == null || m.method_1415()) continue;
            if (!boundKey(m).equals(key)) continue;
            boolean want = (heldMapping != null) && (m == heldMapping);
            if (m.method_1434() != want) {
                m.method_23481(want);
                dbg("enforceExclusive " + m.method_1431() + " isDown=" + want);
            }
        }
    }

    /** 物理按键同步：将 isDown 压回单绑定 */
    public void onPhysicalSync() {
        if (heldKey == null) return;
        dbg("onPhysicalSync heldKey=" + kname(heldKey) + " heldMapping=" + name(heldMapping));
        enforceExclusive(heldKey);
    }

    /** 外部 setDown(false) 触发的收尾：正常 release 已自行 clearState，此处幂等兜底 */
    public void onExternalKeyRelease(class_3675.class_306 key) {
        if (wheelScreen != null) return;   // 轮盘打开期间由轮盘负责收尾
        if (key == null || !key.equals(heldKey)) return;
        dbg("onExternalKeyRelease finalize " + key.method_1441());
        // Mirrors handleRelease for a release arriving outside onKeySet: after a cancel or a
        // confirm, only a held mapping is released and the default is never tapped.
        if (canceled || heldMapping != null) {
            if (heldMapping != null) triggerRelease(heldMapping);
        } else if (defaultMapping != null) {
            triggerPress(defaultMapping);
            triggerRelease(defaultMapping);
        }
        clearState();
    }

    private void clearState() {
        dbg("clearState (heldKey was " + kname(heldKey) + ")");
        // 收敛：把本按键所有绑定压回 isDown=false
        if (heldKey != null) { heldMapping = null; enforceExclusive(heldKey); }
        heldKey = null;
        heldMapping = null;
        candidates = List.of();
        defaultMapping = null;
        pressTime = 0L;
        canceled = false;
    }

    /**
     * 模拟一次按下：click 计数 +1 并 setDown(true)。
     */
    private void triggerPress(class_304 mapping) {
        if (mapping == null) return;
        KeyMappingAccessor acc = (KeyMappingAccessor) mapping;
        // The click count is raised as well as the down state, so counters still see one press
        // when triggerRelease follows at once, as in a tap.
        acc.keyradial$setClickCount(acc.keyradial$getClickCount() + 1);
        mapping.method_23481(true);
        dbg("triggerPress " + mapping.method_1431() + " (isDown=true, click++)");
    }

    /** 释放：setDown(false) */
    private void triggerRelease(class_304 mapping) {
        if (mapping != null) {
            mapping.method_23481(false);
            dbg("triggerRelease " + mapping.method_1431() + " (isDown=false)");
        }
    }

    /** 默认按键：配置 > 第一个候选 */
    private class_304 pickDefault(List<class_304> cand) {
        // Matches the configured binding name for this key against the candidates. A missing name,
        // or one no longer bound to the key, falls back to the first candidate, which exists
        // because callers pass at least two.
        String configured = config.getDefaultKey(heldKey.method_1441());
        if (configured != null) {
            for (class_304 m : cand) if (m.method_1431().equals(configured)) return m;
        }
        return cand.get(0);
    }

    /** 候选 = 所有未解绑且绑定到该键的映射 */
    private List<class_304> computeCandidates(class_3675.class_306 key) {
        List<class_304> out = new ArrayList<>();
        // Order follows the game's mapping list, so the earliest bound mapping becomes the
        // fallback default.
        for (class_304 m : mc.field_1690.field_1839) {
            if (m.method_1415()) continue;
            if (boundKey(m).equals(key)) out.add(m);
        }
        return out;
    }

    /** 该键被至少两个映射绑定且用户已启用 → 轮盘拦截 */
    public boolean isInterceptedKey(class_3675.class_306 key) {
        if (key == null || key.equals(class_3675.field_16237)) return false;
        Map<class_3675.class_306, Integer> counts = new HashMap<>();
        // Recounts all bound mappings per key on every call. Interception requires two or more and
        // the key enabled by name, so a key with three bindings that is not enabled passes
        // through.
        for (class_304 m : mc.field_1690.field_1839) {
            if (m.method_1415()) continue;   // 跳过未绑定
            counts.merge(boundKey(m), 1, Integer::sum);
        }
        Integer c = counts.get(key);
        return c != null && c >= 2 && config.isEnabled(key.method_1441());
    }
}
