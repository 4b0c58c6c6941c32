/* Stand-in for Minecraft's GameRenderer: a frame draws the world, then the interface, into RenderSystem.drawn. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;

public class GameRenderer {

    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        RenderSystem.drawn.clear();
        if (renderLevel) {
            renderLevel(deltaTracker);
        }
        RenderSystem.drawn.add("interface");
    }

    public void renderLevel(DeltaTracker deltaTracker) {
        RenderSystem.drawn.add("world");
    }
}
