/*
 * Stand-in for Create's BeltRenderer: draws the stack a belt carries, unless shouldCullItem culls it;
 * within 16 blocks of the camera as one copy per item of the stack, farther as one.
 */
package com.simibubi.create.content.kinetics.belt;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class BeltRenderer extends SafeBlockEntityRenderer<BeltBlockEntity> {

    @Override
    protected void renderSafe(BeltBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light,
                              int overlay) {
        // Only the single carried stack is drawn, at the block's centre, unlike Create, whose
        // renderer draws each stack in the belt's inventory at its place along the belt.
        renderItem(be, ms, buffer, light, overlay, be.carried);
    }

    private void renderItem(BeltBlockEntity be, PoseStack ms, MultiBufferSource buffer, int light, int overlay,
                            ItemStack stack) {
        BlockPos pos = be.getBlockPos();
        Vec3 itemPos = new Vec3(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
        if (stack.isEmpty() || shouldCullItem(itemPos, be.getLevel())) {
            return;
        }
        double distance = Math.sqrt(Minecraft.getInstance().gameRenderer.getMainCamera().getPosition().distanceToSqr(itemPos));
        int copies = distance < 16.0D ? stack.getCount() : 1;
        ms.pushPose();
        ms.translate(0.5D, 0.5D, 0.5D);
        for (int i = 0; i < copies; i++) {
            ms.pushPose();
            ms.translate(0.0D, i / 32.0F, 0.0D);
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, ms);
            ms.popPose();
        }
        ms.popPose();
    }
}
