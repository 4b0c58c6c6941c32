/*
 * Holds the mod's settings, read from config/teldadex_opt.properties in the working directory.
 * load builds one Properties from the built-in defaults with the user file laid over them, or
 * writes a commented template when the file is not readable. It then parses the render values into
 * volatile cached fields and records the file's modification time. reloadValuesIfChanged compares
 * that time on each call and copies in only keys without the module. prefix, so switches keep
 * their first-load values. moduleFor maps mixin class names to switch keys, and the getters serve
 * cached values without touching the Properties; before the first load they return the
 * static-initializer numbers.
 */
package fr.teldadex.opt.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Shared module config: {@code config/teldadex_opt.properties}.
 *
 * <p>Each module is an independent mixin with its own switch. The
 * {@code module.*} switches are read once, at startup. The other keys are values
 * that are re-read whenever the file's modification time changes.
 */
public final class TeldaDexOptConfig {

    /**
     * Used both to build the file path and in the startup log message, so the two always name the
     * same file.
     */
    public static final String FILE_NAME = "teldadex_opt.properties";

    // -------------------------------------------------------------- module keys
    // Read at startup only.

    public static final String M_CREATE_FLUID_CRASH = "module.create_fluid_crash_fix";
    public static final String M_TAB_DUPLICATE_GUARD = "module.creative_tab_duplicate_guard";
    public static final String M_ITEM_RENDER_DISTANCE = "module.create_item_render_distance";
    public static final String M_BELT_STACK_DISTANCE = "module.create_belt_stack_distance";
    public static final String M_BE_RENDER_DISTANCE = "module.create_be_render_distance";
    public static final String M_VIVID_FILTER = "module.vivid_filter";
    /** Night vision without the orange tint. */
    public static final String M_NIGHT_VISION_TINT = "module.night_vision_tint_fix";
    /** Fixes a startup race between KubeJS Create and Create Ore Excavation. */
    public static final String M_COE_KUBEJS_RACE = "module.coe_kubejs_race_fix";
    /** Left Alt used by both the Relics ability wheel and the Create schematic tools. */
    public static final String M_RELICS_WHEEL_YIELD = "module.relics_wheel_schematic_fix";

    // ------------------------------------------------ values reloadable in game

    private static final String V_ITEM_CULL_DISTANCE = "render.item_cull_distance";
    /**
     * None of the value keys starts with module., which is the test reloadValuesIfChanged uses to
     * decide that a key may change while playing.
     */
    private static final String V_ITEM_FADE_BAND = "render.item_fade_band";
    private static final String V_BELT_STACK_DISTANCE = "render.belt_stack_distance";
    private static final String V_BE_CULL_DISTANCE = "render.be_cull_distance";
    private static final String V_BE_FADE_BAND = "render.be_fade_band";
    private static final String V_BE_FADE_SCALE = "render.be_fade_scale";
    private static final String V_VIVID_STRENGTH = "render.vivid_strength";
    private static final String V_NIGHT_VISION_NEUTRAL = "render.night_vision_neutral";

    /**
     * Insertion order is kept, so activeModules lists switches in the order they are put here.
     * isEnabled also falls back to these entries, and a key missing from this map counts as
     * "false".
     */
    private static final Map<String, String> DEFAULTS = new LinkedHashMap<>();
    static {
        DEFAULTS.put(M_CREATE_FLUID_CRASH, "true");
        DEFAULTS.put(M_TAB_DUPLICATE_GUARD, "true");

        DEFAULTS.put(M_ITEM_RENDER_DISTANCE, "true");
        DEFAULTS.put(V_ITEM_CULL_DISTANCE, "48.0");
        DEFAULTS.put(V_ITEM_FADE_BAND, "6.0");

        DEFAULTS.put(M_BELT_STACK_DISTANCE, "true");
        DEFAULTS.put(V_BELT_STACK_DISTANCE, "16.0");

        DEFAULTS.put(M_BE_RENDER_DISTANCE, "true");
        DEFAULTS.put(V_BE_CULL_DISTANCE, "64.0");
        DEFAULTS.put(V_BE_FADE_BAND, "6.0");
        DEFAULTS.put(V_BE_FADE_SCALE, "true");

        DEFAULTS.put(M_VIVID_FILTER, "true");
        DEFAULTS.put(V_VIVID_STRENGTH, "0.6");

        DEFAULTS.put(M_NIGHT_VISION_TINT, "true");
        DEFAULTS.put(V_NIGHT_VISION_NEUTRAL, "0.6");

        DEFAULTS.put(M_COE_KUBEJS_RACE, "true");

        DEFAULTS.put(M_RELICS_WHEEL_YIELD, "true");
    }

    /**
     * Stays null until the first load; a non-null value is what makes later load calls return at
     * once.
     */
    private static Properties props;

    // Parsed values, cached for the render paths that read them.
    private static volatile double itemCullDistance;
    /**
     * The cached values are written by recomputeValues while the class lock is held and read by
     * the getters without it; volatile makes each newly written value visible to the reading
     * thread.
     */
    private static volatile double itemFadeBand;
    private static volatile double beltStackDistance;
    private static volatile double beCullDistance;
    private static volatile double beFadeBand;
    private static volatile boolean beFadeScale;
    private static volatile double vividStrength;
    private static volatile double nightVisionNeutral;

    /**
     * Stays -1 until load records a time, and stays -1 if the file could not be stat'ed then.
     */
    private static long lastModified = -1L;

    static {
        // The same numbers as DEFAULTS, so a getter called before load already returns the default
        // setting.
        itemCullDistance = 48.0D;
        itemFadeBand = 6.0D;
        beltStackDistance = 16.0D;
        beCullDistance = 64.0D;
        beFadeBand = 6.0D;
        beFadeScale = true;
        vividStrength = 0.6D;
        nightVisionNeutral = 0.6D;
    }

    private TeldaDexOptConfig() {}

    /**
     * Defaults go in first, then every user key overrides its default with a trimmed value. An
     * IOException while reading or writing the template is swallowed, leaving the defaults in
     * place.
     */
    public static synchronized void load() {
        if (props != null) {
            return;
        }

        props = new Properties();
        DEFAULTS.forEach(props::setProperty);

        // A relative path, so it resolves against the process working directory.
        Path path = Paths.get("config").resolve(FILE_NAME);
        try {
            if (Files.isReadable(path)) {
                try (InputStream in = Files.newInputStream(path)) {
                    Properties user = new Properties();
                    user.load(in);
                    for (String key : user.stringPropertyNames()) {
                        props.setProperty(key, user.getProperty(key).trim());
                    }
                }
            } else {
                // The template's values match DEFAULTS, so the next start reads the same settings
                // as this one.
                writeTemplate(path);
            }
        } catch (IOException ignored) {
        }
        // Runs even when reading failed, in which case it parses the defaults.
        recomputeValues();
        // Starts the watch: later edits are detected by reloadValuesIfChanged.
        lastModified = modifiedTime(path);
    }

    /**
     * Re-reads the values if the file has changed since the last check.
     *
     * <p>Only the value keys are re-read: the {@code module.*} switches are read
     * at startup and cannot take effect without restarting.
     *
     * @return {@code true} if something was reloaded
     */
    public static synchronized boolean reloadValuesIfChanged() {
        // Makes sure props exists before keys are copied into it, and that lastModified holds the
        // time seen at first load.
        load();

        Path path = Paths.get("config").resolve(FILE_NAME);
        long modified = modifiedTime(path);
        // A negative time means the file is missing or unreadable: the current values are kept.
        // Example: load records 1000 ms; an edit moves the time to 2000, so values reload once and
        // 2000 becomes the time to compare against.
        if (modified < 0 || modified == lastModified) {
            return false;
        }
        // Stored before the read, so if the read below fails the same file is not retried until
        // its time changes again.
        lastModified = modified;

        // A fresh copy, so that the module switches are not overwritten.
        Properties fresh = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            fresh.load(in);
        } catch (IOException ignored) {
            return false;
        }

        // Only keys present in the file are copied: a value line deleted from the file keeps its
        // previous value rather than going back to the default.
        for (String key : fresh.stringPropertyNames()) {
            if (!key.startsWith("module.")) {
                props.setProperty(key, fresh.getProperty(key).trim());
            }
        }
        recomputeValues();
        return true;
    }

    /**
     * Invalid numbers fall back to the built-in value. Only the vividness and night vision factors
     * are clamped to 0..1; distances and bands are used as written.
     */
    private static void recomputeValues() {
        itemCullDistance = readDouble(V_ITEM_CULL_DISTANCE, 48.0D);
        itemFadeBand = readDouble(V_ITEM_FADE_BAND, 6.0D);
        beltStackDistance = readDouble(V_BELT_STACK_DISTANCE, 16.0D);
        beCullDistance = readDouble(V_BE_CULL_DISTANCE, 64.0D);
        beFadeBand = readDouble(V_BE_FADE_BAND, 6.0D);
        beFadeScale = readBoolean(V_BE_FADE_SCALE, true);
        // Example: 1.5 becomes 1.0 and -0.2 becomes 0.0.
        vividStrength = Math.max(0.0D, Math.min(1.0D, readDouble(V_VIVID_STRENGTH, 0.6D)));
        nightVisionNeutral = Math.max(0.0D, Math.min(1.0D, readDouble(V_NIGHT_VISION_NEUTRAL, 0.6D)));
    }

    /**
     * Returns the time in milliseconds, or -1 when the file is absent or cannot be read.
     */
    private static long modifiedTime(Path path) {
        try {
            return Files.getLastModifiedTime(path).toMillis();
        } catch (IOException absent) {
            return -1L;  // absent or unreadable
        }
    }

    // ------------------------------------------------------------------ logic

    /**
     * The module switch responsible for a mixin class, or {@code null} if none.
     */
    public static String moduleFor(String mixinClassName) {
        // Checks run in order and the first match wins: package fragments for the fluid and tab
        // mixins, exact name endings for the rest. Null or an unmatched name gives null.
        if (mixinClassName == null) {
            return null;
        }
        if (mixinClassName.contains(".mixin.create.fluid.")) {
            return M_CREATE_FLUID_CRASH;
        }
        if (mixinClassName.contains(".mixin.tabs.")) {
            return M_TAB_DUPLICATE_GUARD;
        }
        // Endings are matched in full, so SafeBlockEntityRendererMixin goes to the item switch
        // while SafeBlockEntityRenderDistanceMixin goes to the block entity switch.
        if (mixinClassName.endsWith("SafeBlockEntityRendererMixin")
                || mixinClassName.endsWith("BeltItemFadeMixin")) {
            return M_ITEM_RENDER_DISTANCE;
        }
        if (mixinClassName.endsWith("BeltRendererMixin")) {
            return M_BELT_STACK_DISTANCE;
        }
        if (mixinClassName.endsWith("SafeBlockEntityRenderDistanceMixin")
                || mixinClassName.endsWith("FluidRenderHelperMixin")) {
            return M_BE_RENDER_DISTANCE;
        }
        if (mixinClassName.endsWith("GameRendererVividMixin")) {
            return M_VIVID_FILTER;
        }
        if (mixinClassName.endsWith("LightTextureNightVisionMixin")) {
            return M_NIGHT_VISION_TINT;
        }
        if (mixinClassName.endsWith("CoeKubeJSRaceMixin")) {
            return M_COE_KUBEJS_RACE;
        }
        if (mixinClassName.endsWith("RelicsAbilityWheelMixin")) {
            return M_RELICS_WHEEL_YIELD;
        }
        return null;
    }

    /**
     * Boolean.parseBoolean accepts only "true", in any case, so "yes" or "1" turn a module off. As
     * load reads switches once, the answer never changes after startup.
     */
    public static boolean isEnabled(String switchKey) {
        load();
        return Boolean.parseBoolean(props.getProperty(switchKey,
                DEFAULTS.getOrDefault(switchKey, "false")));
    }

    public static double itemCullDistance() {
        return itemCullDistance;
    }

    public static double itemFadeBand() {
        return itemFadeBand;
    }

    public static boolean beFadeScale() {
        return beFadeScale;
    }

    public static double beFadeBand() {
        return beFadeBand;
    }

    public static double vividStrength() {
        return vividStrength;
    }

    public static double nightVisionNeutral() {
        return nightVisionNeutral;
    }

    public static double beltStackDistance() {
        return beltStackDistance;
    }

    public static double beCullDistance() {
        return beCullDistance;
    }

    /** Active modules, for the launch log. */
    public static List<String> activeModules() {
        // Iterates DEFAULTS rather than props, so a module. key that appears only in the user file
        // is never listed. The prefix is stripped: module.vivid_filter is logged as vivid_filter.
        load();
        List<String> active = new ArrayList<>();
        for (String key : DEFAULTS.keySet()) {
            if (key.startsWith("module.") && isEnabled(key)) {
                active.add(key.substring("module.".length()));
            }
        }
        return active;
    }

    /**
     * An absent key gives the fallback; any other text is trimmed and parsed, so "TRUE" is true
     * and "on" is false.
     */
    private static boolean readBoolean(String key, boolean fallback) {
        String value = props.getProperty(key);
        return value == null ? fallback : Boolean.parseBoolean(value.trim());
    }

    /**
     * An absent key parses the fallback's own string, so only a malformed user value reaches the
     * catch.
     */
    private static double readDouble(String key, double fallback) {
        try {
            return Double.parseDouble(props.getProperty(key, Double.toString(fallback)));
        } catch (NumberFormatException invalid) {
            return fallback;
        }
    }

    /**
     * Creates the config directory first when needed. Keys are written through the same constants
     * the code reads, so each template line names a key the code looks up, and each value equals
     * its DEFAULTS entry.
     */
    private static void writeTemplate(Path path) throws IOException {
        Path parent = path.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        // Written as plain lines so the file keeps its comments.
        Files.write(path, List.of(
                "# ToF Neo Optimizations -- module switches.",
                "#",
                "# Each module is an independent mixin. When set to false, the mixin is NOT applied:",
                "# the target class is not touched at all and the module costs nothing.",
                "# module.* switches are read at game startup only.",
                "",
                "# Fixes the server thread crash when a block of a Create fluid network is",
                "# removed while fluid is flowing (a dead capability cache gets queried).",
                "# TO REMOVE once a Create version newer than 6.0.10 fixes FluidNetwork.tick.",
                M_CREATE_FLUID_CRASH + "=true",
                "",
                "# Ignores duplicate creative tab entries instead of crashing. Safety net:",
                "# the underlying collections are Sets, so the duplicate is simply dropped.",
                "# It only acts when the game would otherwise crash. Set to false to see the",
                "# crash and report the duplicate to the mod that causes it.",
                M_TAB_DUPLICATE_GUARD + "=true",
                "",
                "# Stops drawing Create items (belts, depots, mechanical arms) beyond a",
                "# distance, in blocks.",
                M_ITEM_RENDER_DISTANCE + "=true",
                V_ITEM_CULL_DISTANCE + "=48.0",
                "# Width, in blocks, of the fade band just before the cut: items shrink",
                "# gradually instead of vanishing at once. 0 turns the fade off.",
                V_ITEM_FADE_BAND + "=6.0",
                "",
                "# Makes Create's hard-coded 16.0 configurable: the distance beyond which a",
                "# stack on a belt is no longer drawn as several stacked copies.",
                M_BELT_STACK_DISTANCE + "=true",
                V_BELT_STACK_DISTANCE + "=16.0",
                "",
                "# Stops running Create block entity renderers beyond a distance: fluids in",
                "# pipes and tanks, mechanical arms, gauge needles, filter items. The block",
                "# itself stays visible, it comes from the chunk mesh: you lose the detail,",
                "# not the object.",
                "#",
                "# WARNING: this also hides Create displays and signs, whose content can be",
                "# useful from a distance.",
                M_BE_RENDER_DISTANCE + "=true",
                V_BE_CULL_DISTANCE + "=64.0",
                V_BE_FADE_BAND + "=6.0",
                "# In the fade band, block entities shrink toward the center of their block",
                "# as well as fading their fluids. Set to false to keep only the fluid fade.",
                V_BE_FADE_SCALE + "=true",
                "",
                "# Color vividness filter: a little more color and contrast on the world",
                "# image, without a shader pack. The interface is not affected. It turns",
                "# itself off while a shader pack is active.",
                M_VIVID_FILTER + "=true",
                "# Strength, from 0 (off) to 1. Can be set from F10, Visual options, and",
                "# applies while playing.",
                V_VIVID_STRENGTH + "=0.6",
                "",
                "# Night vision without the orange tint: vanilla pushes every light color to its",
                "# strongest channel, so faint torch light turns bright orange. Brightness is",
                "# kept, only the tint is calmed.",
                M_NIGHT_VISION_TINT + "=true",
                "# From 0 (vanilla tint) to 1 (pure white). Applies while playing.",
                V_NIGHT_VISION_NEUTRAL + "=0.6",
                "",
                "# Fixes a startup race between Create Ore Excavation and KubeJS Create: when",
                "# KubeJS loads first, a script type gets declared twice and KubeJS fails to load.",
                M_COE_KUBEJS_RACE + "=true",
                "",
                "# Relics and Create both use Left Alt: while it is held, the Relics ability wheel",
                "# swallows the mouse wheel, so a Create schematic tool cannot be chosen. The wheel",
                "# stays closed while holding a schematic, or when no active ability is equipped.",
                M_RELICS_WHEEL_YIELD + "=true",
                ""), StandardCharsets.UTF_8);
    }
}
