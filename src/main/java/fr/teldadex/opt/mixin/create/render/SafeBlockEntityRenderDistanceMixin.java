package fr.teldadex.opt.mixin.create.render;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.teldadex.opt.core.BeFade;
import fr.teldadex.opt.core.ItemFade;
import fr.teldadex.opt.core.TeldaDexOptConfig;

import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fades out, then culls, {@code SafeBlockEntityRenderer.render} by camera distance.
 *
 * <p>Beyond the configured cull distance the render is cancelled; within the fade band before it
 * the fade factor is published through {@link BeFade} and, if enabled, the pose is scaled about the
 * block centre and restored at {@code RETURN}.
 */
@Mixin(targets = "com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer")
public class SafeBlockEntityRenderDistanceMixin {

    // Below this fade factor the block entity is not rendered at all.
    private static final float MIN_VISIBLE = 0.02F;

    // Distance is measured to the block centre, not the render offset.
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void tofneoopt$cullDistantRender(BlockEntity blockEntity, float partialTick, PoseStack ms,
                                             MultiBufferSource buffer, int light, int overlay,
                                             CallbackInfo ci) {
        // Cleared on every call so the RETURN handler pops only a pose pushed during this same
        // call.
        BeFade.markScaled(false);
        double cullDistance = TeldaDexOptConfig.beCullDistance();

        // Zero or below disables culling and fading; the fade is reset so no earlier value is
        // reused.
        if (cullDistance <= 0) {
            BeFade.set(1.0F);
            return;
        }
        Level level = blockEntity.getLevel();
        // Block entities with no level, or in Ponder scenes, are never culled or faded.
        if (level == null || level instanceof PonderLevel) {
            BeFade.set(1.0F);
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // No camera to measure from, so render at full size.
        if (mc.gameRenderer == null) {
            BeFade.set(1.0F);
            return;
        }

        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        BlockPos pos = blockEntity.getBlockPos();
        double dx = pos.getX() + 0.5d - camera.x;
        double dy = pos.getY() + 0.5d - camera.y;
        double dz = pos.getZ() + 0.5d - camera.z;
        double distSqr = dx * dx + dy * dy + dz * dz;

        // Squared compare avoids a sqrt: with a cull of 64, a distSqr above 4096 cancels the
        // render.
        if (distSqr > cullDistance * cullDistance) {
            BeFade.set(0.0F);
            ci.cancel();
            return;
        }

        double band = TeldaDexOptConfig.beFadeBand();
        // When band is at least cull, fadeStart is zero or below and the whole range up to cull
        // fades; cull 64 with band 16 fades from 48 (2304 squared) to 64.
        double fadeStart = cullDistance - band;
        // Disabled, or wholly inside the unfaded region → full, unscaled size.
        if (band <= 0 || (fadeStart > 0 && distSqr <= fadeStart * fadeStart)) {
            BeFade.set(1.0F);
            return;
        }

        float fade = ItemFade.compute(Math.sqrt(distSqr), cullDistance, band);
        // A factor this small is cancelled outright rather than drawn.
        if (fade < MIN_VISIBLE) {
            BeFade.set(0.0F);
            ci.cancel();
            return;
        }

        BeFade.set(fade);
        if (!TeldaDexOptConfig.beFadeScale()) {
            // Without scaling, only the published fade affects the render.
            return;
        }
        // Scale about the block centre rather than the block origin.
        ms.pushPose();
        ms.translate(0.5D, 0.5D, 0.5D);
        ms.scale(fade, fade, fade);
        ms.translate(-0.5D, -0.5D, -0.5D);
        // Set only after pushPose, so no earlier return can make the RETURN handler pop a pose
        // that was never pushed.
        BeFade.markScaled(true);
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void tofneoopt$restorePose(BlockEntity blockEntity, float partialTick, PoseStack ms,
                                       MultiBufferSource buffer, int light, int overlay, CallbackInfo ci) {
        // Pops only when the HEAD handler pushed; push and pop must stay paired on the shared
        // PoseStack.
        if (BeFade.consumeScaled()) {
            ms.popPose();
        }
    }
}
