/* Stand-in for Create's SafeBlockEntityRenderer: the base of Create's block entity renderers, drawing through renderSafe. */
package com.simibubi.create.foundation.blockEntity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public abstract class SafeBlockEntityRenderer<T extends BlockEntity> {

    public final void render(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        renderSafe(be, partialTicks, ms, buffer, light, overlay);
    }

    protected abstract void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light,
                                       int overlay);

    /** Create culls an item outside the view frustum; the stand-in has no frustum, so it culls none. */
    public boolean shouldCullItem(Vec3 itemPos, Level level) {
        return false;
    }
}
