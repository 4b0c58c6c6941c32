/*
 * Stand-in for Minecraft's PostChain, with no GL: reads the chain JSON, and each pass's program and
 * fragment shader, through the resource manager, so that a missing or broken resource fails as in
 * the game; keeps its size and the uniforms its programs declare, and counts process calls.
 */
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {

    /** The chain built last, and how many builds were begun. */
    public static PostChain latest;
    public static int built;

    public final Map<String, Float> uniforms = new HashMap<>();
    private final Set<String> declared = new HashSet<>();
    public int width;
    public int height;
    public int processed;
    public boolean closed;

    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget,
                     ResourceLocation location) throws IOException {
        built++;
        JsonObject chain = read(resourceManager, location);
        Set<String> targets = new HashSet<>(Set.of("minecraft:main"));
        // A missing targets or passes array throws here, while the game skips either when it is
        // absent.
        for (JsonElement target : chain.getAsJsonArray("targets")) {
            targets.add(target.getAsString());
        }
        for (JsonElement element : chain.getAsJsonArray("passes")) {
            JsonObject pass = element.getAsJsonObject();
            for (String key : new String[] {"intarget", "outtarget"}) {
                if (!targets.contains(pass.get(key).getAsString())) {
                    throw new IOException(location + ": unknown target " + pass.get(key).getAsString());
                }
            }
            JsonObject program = read(resourceManager, shaderFile(pass.get("name").getAsString(), ".json"));
            // Only the fragment shader is opened, while the game's program also loads its vertex
            // shader, so a missing vertex shader passes here.
            resourceManager.open(shaderFile(program.get("fragment").getAsString(), ".fsh")).close();
            for (JsonElement uniform : program.getAsJsonArray("uniforms")) {
                declared.add(uniform.getAsJsonObject().get("name").getAsString());
            }
        }
        width = screenTarget.width;
        height = screenTarget.height;
        latest = this;
    }

    private static ResourceLocation shaderFile(String name, String extension) {
        ResourceLocation program = ResourceLocation.parse(name);
        return ResourceLocation.fromNamespaceAndPath(program.getNamespace(),
                "shaders/program/" + program.getPath() + extension);
    }

    private static JsonObject read(ResourceManager resourceManager, ResourceLocation location) throws IOException {
        try (InputStream in = resourceManager.open(location)) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Like the game's, a name that no program declares sets nothing. */
    public void setUniform(String name, float value) {
        if (declared.contains(name)) {
            uniforms.put(name, value);
        }
    }

    /**
     * No pass is run: the call is counted and post recorded, where the game draws each pass.
     */
    public void process(float partialTick) {
        processed++;
        RenderSystem.drawn.add("post");
    }

    @Override
    public void close() {
        closed = true;
    }
}
