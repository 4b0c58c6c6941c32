/*
 * Stand-in for Minecraft's client resource manager: resources come from the classpath's assets/,
 * unless a resource pack folder added to packs (the last one first) holds the same path.
 */
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {

    public final List<Path> packs = new ArrayList<>();

    public InputStream open(ResourceLocation location) throws IOException {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).resolve(path);
            if (Files.isRegularFile(file)) {
                return Files.newInputStream(file);
            }
        }
        InputStream in = ClassLoader.getSystemResourceAsStream(path);
        if (in == null) {
            throw new FileNotFoundException(location.toString());
        }
        return in;
    }
}
