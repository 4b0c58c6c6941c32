/*
 * Each test starts HostProbe as a separate Java process in a fresh working directory, optionally
 * holding a config file. The combined output is then checked for the enabled-modules line, the
 * type wrappers and the vivid filter line. This is needed because module switches are read once
 * per JVM. The first-start case also reads back the template the mod wrote.
 */
package fr.teldadex.opt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: each case is a game started on its own, since switches are read once per JVM. */
class ModStartTest {

    /**
     * Every module, in the order and with the separators of the startup log line;
     * allModulesOffSaysSo splits it back into names.
     */
    private static final String ALL = "create_fluid_crash_fix, creative_tab_duplicate_guard, create_item_render_distance, "
            + "create_belt_stack_distance, create_be_render_distance, vivid_filter, night_vision_tint_fix, "
            + "coe_kubejs_race_fix, relics_wheel_schematic_fix";

    /** Starts HostProbe in a game directory holding the given config lines (none: no file). */
    private static String start(String name, String... config) throws Exception {
        // Relative to the test's working directory. Game.CONFIG is relative too, so it resolves
        // inside this game's directory.
        Path dir = Files.createDirectories(Path.of(name));
        if (config.length > 0) {
            Files.createDirectories(dir.resolve("config"));
            Files.write(dir.resolve(Game.CONFIG), List.of(config));
        }
        // The child runs on the same Java runtime as the test.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Passes this JVM's -javaagent arguments on, so the child runs with the same agents.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent")).forEach(command::add);
        // The standin.mods property marks kubejs_create as loaded in the child. That is why a
        // first start reports both wrappers.
        command.addAll(List.of("-Dstandin.mods=kubejs_create", "-cp", System.getProperty("java.class.path"),
                HostProbe.class.getName()));
        // stderr is merged into stdout, since HostProbe and the log write to stderr.
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot stall on a full pipe.
        String out = new String(process.getInputStream().readAllBytes());
        // A nonzero exit fails the test, with the whole output as the message.
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    @Test
    void firstStartWritesTheTemplateAndEnablesEveryModule() throws Exception {
        String out = start("first-start");
        // The trailing newline proves no further module follows.
        assertTrue(out.contains("enabled modules: " + ALL + "\n"), out);
        assertTrue(out.contains("type wrappers: [createores:drilling, createores:extracting]"), out);
        assertTrue(out.contains("vivid filter active, strength 60%"), out);
        List<String> template = Files.readAllLines(Path.of("first-start").resolve(Game.CONFIG));
        assertTrue(template.contains("module.vivid_filter=true") && template.contains("render.vivid_strength=0.6"));
    }

    @Test
    void switchedOffModulesAreNotListedAndTheirTargetIsUntouched() throws Exception {
        // A padded " = false " and a non-boolean "no" both switch their module off, as the
        // expected list shows.
        String out = start("some-off", "module.coe_kubejs_race_fix=false", "module.vivid_filter = false ",
                "module.create_belt_stack_distance=no");
        assertTrue(out.contains("enabled modules: create_fluid_crash_fix, creative_tab_duplicate_guard, "
                + "create_item_render_distance, create_be_render_distance, night_vision_tint_fix, "
                + "relics_wheel_schematic_fix\n"), out);
        // Race fix off: no wrappers, although kubejs_create is loaded.
        assertTrue(out.contains("type wrappers: []"), out);
    }

    @Test
    void allModulesOffSaysSo() throws Exception {
        List<String> config = new ArrayList<>();
        for (String module : ALL.split(", ")) {
            config.add("module." + module + "=false");
        }
        assertTrue(start("all-off", config.toArray(String[]::new)).contains("no module enabled"));
    }
}
