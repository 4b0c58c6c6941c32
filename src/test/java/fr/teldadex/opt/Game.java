package fr.teldadex.opt;

import fr.teldadex.opt.core.TeldaDexOptConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.ModList;

import standin.Host;

/** The game as the tests play it: one stand-in host per test JVM, and the config file edited as a player does. */
final class Game {

    static final Path CONFIG = Path.of("config", TeldaDexOptConfig.FILE_NAME);
    private static Host host;

    private Game() {}

    static synchronized Host host() throws Exception {
        if (host == null) {
            ModList.get().setLoaded("iris", true);
            host = Host.start();
        }
        return host;
    }

    /** Sets "key=value" entries ("key" alone: deletes it) in the config file, then lets the client tick until the file is checked. */
    static void edit(String... entries) throws Exception {
        host();
        List<String> lines = new ArrayList<>(Files.readAllLines(CONFIG));
        for (String entry : entries) {
            String key = entry.contains("=") ? entry.substring(0, entry.indexOf('=') + 1) : entry + "=";
            lines.removeIf(line -> line.startsWith(key));
            if (entry.contains("=")) {
                lines.add(entry);
            }
        }
        FileTime before = Files.getLastModifiedTime(CONFIG);
        Files.write(CONFIG, lines);
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(before.toMillis() + 1000L));
        ticks(20);
    }

    static void ticks(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            host().tick();
        }
    }

    /** What is logged while the action runs. */
    static String log(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    interface Action {
        void run() throws Exception;
    }
}
