/* Stand-in for Blaze3D's RenderSystem: keeps the GL state the mod sets and a log of the frame's draws, with no GL. */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.ArrayList;
import java.util.List;

public final class RenderSystem {

    public static boolean blend = true;
    public static boolean depthTest = true;
    public static RenderTarget writeTarget;
    /** What the current frame has drawn, in order: "world", "post", "interface". */
    public static final List<String> drawn = new ArrayList<>();

    private RenderSystem() {}

    public static void disableBlend() {
        blend = false;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void resetTextureMatrix() {}
}
