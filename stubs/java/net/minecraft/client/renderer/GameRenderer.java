/* Stand-in for Minecraft's GameRenderer: a frame updates the light texture, draws the world, then the interface, into RenderSystem.drawn. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;

public class GameRenderer {

    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture = new LightTexture();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        RenderSystem.drawn.clear();
        lightTexture.updateLightTexture(deltaTracker.getGameTimeDeltaPartialTick(false));
        if (renderLevel) {
            renderLevel(deltaTracker);
        }
        RenderSystem.drawn.add("interface");
    }

    /**
     * Only records world, where the game's renderLevel draws the level.
     */
    public void renderLevel(DeltaTracker deltaTracker) {
        RenderSystem.drawn.add("world");
    }
}
