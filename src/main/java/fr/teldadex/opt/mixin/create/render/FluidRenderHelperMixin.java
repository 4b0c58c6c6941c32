package fr.teldadex.opt.mixin.create.render;

import fr.teldadex.opt.core.BeFade;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Applies the current block-entity fade to the alpha passed to
 * {@code FluidRenderHelper.renderTiledFace} (its second {@code int} argument), at {@code HEAD}.
 */
@Mixin(targets = "net.createmod.catnip.render.FluidRenderHelper")
public class FluidRenderHelperMixin {

    /**
     * With argsOnly, ordinal 1 selects the second int parameter; reordering the target's int
     * parameters would fade a different value.
     */
    @ModifyVariable(
        method = "renderTiledFace",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 1)
    private static int tofneoopt$fadeFluid(int alpha) {
        return BeFade.applyAlpha(alpha);
    }
}
