package fr.teldadex.opt.mixin.create.render;

import fr.teldadex.opt.core.ItemFade;
import fr.teldadex.opt.core.TeldaDexOptConfig;

import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Distance cull and fade for items drawn through Create's
 * {@code SafeBlockEntityRenderer.shouldCullItem(Vec3, Level)}.
 *
 * <p>Past the configured item cull distance the item is culled; within the fade band before it the
 * fade factor is published through {@link ItemFade}. Every other path resets the fade to full.
 */
@Mixin(targets = "com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer")
public class SafeBlockEntityRendererMixin {

    @Inject(method = "shouldCullItem", at = @At("HEAD"), cancellable = true)
    private void tofneoopt$cullByDistance(Vec3 pos, Level level, CallbackInfoReturnable<Boolean> cir) {
        double cullDistance = TeldaDexOptConfig.itemCullDistance();

        // Disabled → full opacity, so no stale fade value is left behind.
        if (cullDistance <= 0) {
            ItemFade.set(1.0F);
            return;
        }
        // Ponder scenes are never distance-culled.
        if (level instanceof PonderLevel) {
            ItemFade.set(1.0F);
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.gameRenderer == null) {
            ItemFade.set(1.0F);
            return;
        }

        // Compare squared distances; only items inside the fade band need a sqrt.
        double distSqr = mc.gameRenderer.getMainCamera().getPosition().distanceToSqr(pos);
        if (distSqr > cullDistance * cullDistance) {
            ItemFade.set(0.0F);
            // Returning true culls the item and skips Create's own test.
            cir.setReturnValue(true);
            return;
        }

        double band = TeldaDexOptConfig.itemFadeBand();
        double fadeStart = cullDistance - band;
        // Cull 32 with band 8 leaves items within 24 blocks (576 squared) at full opacity; a band
        // at least cull fades the whole range.
        if (band <= 0 || (fadeStart > 0 && distSqr <= fadeStart * fadeStart)) {
            ItemFade.set(1.0F);
            return;
        }
        // No return value is set here, so Create's own test still decides culling; only the fade
        // is published.
        ItemFade.set(ItemFade.compute(Math.sqrt(distSqr), cullDistance, band));
    }
}
