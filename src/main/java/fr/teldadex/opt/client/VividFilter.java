package fr.teldadex.opt.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import fr.teldadex.opt.TeldaDexOpt;
import fr.teldadex.opt.core.TeldaDexOptConfig;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;

/**
 * World image vividness filter, applied to the main render target.
 *
 * <p>The pass itself is a post-chain shipped with the mod; this class creates
 * the {@link PostChain}, keeps it sized to the main target and pushes the
 * strength into its uniforms.
 */
public final class VividFilter {

    private static final ResourceLocation CHAIN_JSON =
            ResourceLocation.fromNamespaceAndPath("teldadex_opt", "shaders/post/vivid.json");

    /** Uniform values at strength 1. */
    private static final float MAX_VIBRANCE = 0.5F;
    private static final float MAX_SATURATION = 0.1F;
    private static final float MAX_CONTRAST = 0.2F;

    /** Below this strength the pass is skipped entirely. */
    private static final float OFF = 0.001F;

    private static PostChain chain;
    /**
     * -1 never matches a real size, so the first frame always resizes the chain.
     */
    private static int width = -1;
    private static int height = -1;

    /** Strength last pushed to the shaders, to avoid writing without change every frame. */
    private static float appliedStrength = Float.NaN;

    /**
     * Set after a failure so the chain is not rebuilt every frame. A resource
     * reload resets it.
     */
    private static boolean broken;
    /**
     * Volatile, so a flag set by the reload listener is seen by the render path.
     */
    private static volatile boolean reloadNeeded;

    private static boolean announced;

    private VividFilter() {}

    /**
     * Applies the filter to the main render target.
     */
    public static void apply(float partialTicks) {
        // Handled before the broken check, so a reload really gives a failed chain another try.
        if (reloadNeeded) {
            reloadNeeded = false;
            broken = false;
            discard();
        }

        // Already clamped to [0, 1] by the config.
        float strength = (float) TeldaDexOptConfig.vividStrength();
        if (strength < OFF) {
            // Turned off: free the chain now.
            discard();
            return;
        }

        // Steps aside after a failure or while a shader pack is in use.
        if (broken || ShaderPacks.inUse()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        RenderTarget target = minecraft.getMainRenderTarget();

        try {
            if (chain == null) {
                // A new chain carries none of our sizes or uniforms. The -1 width and NaN strength
                // force both to be pushed below.
                chain = new PostChain(
                        minecraft.getTextureManager(),
                        minecraft.getResourceManager(),
                        target,
                        CHAIN_JSON);
                width = -1;
                appliedStrength = Float.NaN;
            }

            // Follows window resizes. Without this, the passes would keep the old size.
            if (target.width != width || target.height != height) {
                chain.resize(target.width, target.height);
                width = target.width;
                height = target.height;
            }

            // NaN never equals a float, so the first frame after a rebuild always writes.
            if (strength != appliedStrength) {
                chain.setUniform("Vibrance", MAX_VIBRANCE * strength);
                chain.setUniform("Saturation", 1.0F + MAX_SATURATION * strength);
                chain.setUniform("Contrast", MAX_CONTRAST * strength);
                appliedStrength = strength;
            }

            // The full-screen pass must not be blended or depth-tested against the world.
            RenderSystem.disableBlend();
            RenderSystem.disableDepthTest();
            RenderSystem.resetTextureMatrix();

            chain.process(partialTicks);

            // Processing leaves another target bound. true also resets the viewport so later world
            // drawing goes to the main target.
            target.bindWrite(true);

            if (!announced) {
                announced = true;
                TeldaDexOpt.LOGGER.info("[ToF Neo Opt] vivid filter active, strength {}%",
                        Math.round(strength * 100));
            }
        } catch (IOException | RuntimeException error) {
            // Disable the filter until the next reload instead of failing every frame.
            broken = true;
            // A half-built chain is never reused. Until a reload clears broken, none is rebuilt.
            discard();
            // The failure may have happened mid-process with another target bound.
            target.bindWrite(true);
            TeldaDexOpt.LOGGER.warn("[ToF Neo Opt] vivid filter disabled until the next resource reload", error);
        }
    }

    /**
     * Flags the chain to be rebuilt on the next frame, and re-enables the pass
     * after a failure. Called after each resource reload.
     */
    public static void reloadNeeded() {
        reloadNeeded = true;
    }

    /**
     * Safe to call repeatedly. After it, the next apply builds a new chain.
     */
    private static void discard() {
        if (chain != null) {
            chain.close();
            chain = null;
        }
    }
}
