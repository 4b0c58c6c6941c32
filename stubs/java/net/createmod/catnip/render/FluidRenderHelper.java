/* Stand-in for Catnip's FluidRenderHelper: draws one face of a fluid; the faces drawn are kept, with their ARGB colour. */
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public final class FluidRenderHelper {

    public static final List<Integer> drawnColors = new ArrayList<>();

    private FluidRenderHelper() {}

    public static void renderTiledFace(PoseStack ms, int light, int color) {
        drawnColors.add(color);
    }
}
