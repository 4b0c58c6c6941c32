/*
 * Runs frames on the shared host and checks the vivid post chain. It runs between the world and
 * the interface, takes uniforms derived from the strength, and closes at strength 0. It is skipped
 * while an Iris shader pack is in use, and after a failed build it waits for a resource reload. It
 * also checks that night vision pulls a light colour towards white by the configured amount.
 */
package fr.teldadex.opt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.PostChain;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: the vivid filter on the world image and the night vision tint, frame by frame. */
class VividAndNightVisionTest {

    /**
     * Frame draw order with the filter, and without it.
     */
    private static final List<String> FILTERED = List.of("world", "post", "interface");
    private static final List<String> UNFILTERED = List.of("world", "interface");

    /**
     * Reads the uniforms of the post chain built last.
     */
    private static void assertUniforms(float vibrance, float saturation, float contrast) {
        Map<String, Float> uniforms = PostChain.latest.uniforms;
        assertEquals(vibrance, uniforms.get("Vibrance"), 1e-6F);
        assertEquals(saturation, uniforms.get("Saturation"), 1e-6F);
        assertEquals(contrast, uniforms.get("Contrast"), 1e-6F);
    }

    @Test
    void vividFilterRunsOnTheWorldImageBeforeTheInterface() throws Exception {
        Game.edit("render.vivid_strength=0.6");
        // Taken before one tick, so the count proves one post pass per frame.
        int processed = PostChain.latest.processed;
        Game.ticks(1);
        assertEquals(FILTERED, RenderSystem.drawn);
        assertEquals(processed + 1, PostChain.latest.processed);
        // Uniforms scale with the strength s as 0.5s, 1+0.1s and 0.2s; at 0.6 that gives 0.3, 1.06
        // and 0.12.
        assertUniforms(0.3F, 1.06F, 0.12F);

        Game.edit("render.vivid_strength=1");
        // At 1 the same rules give 0.5, 1.1 and 0.2.
        assertUniforms(0.5F, 1.1F, 0.2F);

        Game.edit("render.vivid_strength=0");
        // Strength 0 closes the chain, and the frame has no post step.
        assertTrue(PostChain.latest.closed);
        assertEquals(UNFILTERED, RenderSystem.drawn);

        Game.edit("render.vivid_strength=0.6");
        IrisApi.getInstance().setShaderPackInUse(true);
        Game.ticks(1);
        // With a shader pack in use the filter is skipped for that frame.
        assertEquals(UNFILTERED, RenderSystem.drawn);
        IrisApi.getInstance().setShaderPackInUse(false);
        // Next frame after the pack is gone, the filter is back.
        Game.ticks(1);
        assertEquals(FILTERED, RenderSystem.drawn);
    }

    @Test
    void aBrokenChainIsNotRebuiltUntilTheNextReload() throws Exception {
        Game.edit("render.vivid_strength=0.6");
        Path pack = Files.createDirectories(Path.of("broken-pack/assets/teldadex_opt/shaders/post"));
        // A chain whose only pass names a program this pack does not supply, so building it fails.
        Files.writeString(pack.resolve("vivid.json"), "{\"targets\": [], \"passes\": [{\"name\": \"teldadex_opt:none\", "
                + "\"intarget\": \"minecraft:main\", \"outtarget\": \"minecraft:main\"}]}");
        List<Path> packs = Minecraft.getInstance().getResourceManager().packs;
        packs.add(Path.of("broken-pack"));
        Game.host().reloadResources();
        // Build count before the ticks.
        int built = PostChain.built;
        String log = Game.log(() -> Game.ticks(5));
        assertTrue(log.contains("vivid filter disabled until the next resource reload"), log);
        // Five frames but one build: after the failure the filter stays off rather than retrying
        // each frame.
        assertEquals(built + 1, PostChain.built);
        assertEquals(UNFILTERED, RenderSystem.drawn);

        packs.clear();
        Game.host().reloadResources();
        Game.ticks(1);
        // Removing the pack and reloading allows one new build, which succeeds.
        assertEquals(built + 2, PostChain.built);
        assertEquals(FILTERED, RenderSystem.drawn);
    }

    @Test
    void nightVisionPullsTorchLightTowardsNeutral() throws Exception {
        LightTexture lightTexture = Minecraft.getInstance().gameRenderer.lightTexture();
        // Full night vision, so the tint applies completely.
        lightTexture.nightVisionScale = 1.0F;
        Game.edit("render.night_vision_neutral=0.6");
        // Each channel c becomes c + 0.6(1 − c): 0.6 → 0.84 and 0.2 → 0.68, from the colour (1,
        // 0.6, 0.2) seen at 0.
        assertTrue(lightTexture.colors[7].equals(new Vector3f(1.0F, 0.84F, 0.68F), 1e-6F));
        Game.edit("render.night_vision_neutral=0");
        assertTrue(lightTexture.colors[7].equals(new Vector3f(1.0F, 0.6F, 0.2F), 1e-6F));
        // Reset, so later tests do not run under night vision.
        lightTexture.nightVisionScale = 0.0F;
    }
}
