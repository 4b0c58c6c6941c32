package fr.teldadex.opt.mixin.create.fluid;

import net.neoforged.neoforge.capabilities.BlockCapabilityCache;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Guards Create's {@code BlockCapabilityCacheProvider.getCapability} against a wrapped
 * {@link BlockCapabilityCache} that can no longer be queried.
 */
@Mixin(targets = "com.simibubi.create.foundation.ICapabilityProvider$BlockCapabilityCacheProvider")
public abstract class BlockCapabilityCacheProviderMixin {

    @Shadow
    @Final
    private BlockCapabilityCache<?, ?> inner;

    /**
     * Returns {@code null} without querying when the wrapped cache's {@code canQuery} flag is false.
     */
    @Inject(method = "getCapability", at = @At("HEAD"), cancellable = true)
    private void tofneoopt$guardDeadCache(CallbackInfoReturnable<Object> cir) {
        // A null inner falls through to the original method; only a present cache reporting
        // canQuery false is short-circuited.
        if (inner != null && !((BlockCapabilityCacheAccessor) inner).tofneoopt$canQuery()) {
            // Setting a return value cancels the call, so the wrapped cache is never queried.
            cir.setReturnValue(null);
        }
    }
}
