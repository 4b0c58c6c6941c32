package fr.teldadex.opt.mixin.create.render;

import fr.teldadex.opt.core.TeldaDexOptConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Replaces the {@code 16.0} constant in Create's belt {@code renderItem} with the configured
 * {@link TeldaDexOptConfig#beltStackDistance()}.
 */
@Mixin(targets = "com.simibubi.create.content.kinetics.belt.BeltRenderer")
public class BeltRendererMixin {

    /**
     * Every 16.0 double constant in renderItem is replaced, and the config is read on each call.
     */
    @ModifyConstant(
        method = "renderItem",
        constant = @Constant(doubleValue = 16D))
    private double tofneoopt$stackCopyDistance(double original) {
        return TeldaDexOptConfig.beltStackDistance();
    }
}
