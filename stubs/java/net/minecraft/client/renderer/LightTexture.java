/*
 * Stand-in for Minecraft's LightTexture: each frame, the colour of each of the 16 block light levels
 * (torch orange), with vanilla's night vision step, written to colors.
 */
package net.minecraft.client.renderer;

import org.joml.Vector3f;

public class LightTexture {

    public float nightVisionScale;
    public final Vector3f[] colors = new Vector3f[16];

    public void updateLightTexture(float partialTicks) {
        for (int level = 0; level < 16; level++) {
            float brightness = (level + 1) / 16.0F;
            Vector3f color = new Vector3f(brightness, brightness * 0.6F, brightness * 0.2F);
            if (nightVisionScale > 0.0F) {
                // Night vision pulls the colour towards itself divided by its strongest channel.
                float strongest = Math.max(color.x(), Math.max(color.y(), color.z()));
                if (strongest < 1.0F) {
                    color.lerp(new Vector3f(color).mul(1.0F / strongest), nightVisionScale);
                }
            }
            colors[level] = color;
        }
    }
}
