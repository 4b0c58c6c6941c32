/*
 * Exposes BlockCapabilityCache's private canQuery flag, which the provider guard reads by casting
 * its wrapped cache to this interface.
 */
package fr.teldadex.opt.mixin.create.fluid;

import net.neoforged.neoforge.capabilities.BlockCapabilityCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads {@code BlockCapabilityCache}'s private {@code canQuery} flag.
 */
@Mixin(BlockCapabilityCache.class)
public interface BlockCapabilityCacheAccessor {
    /**
     * Mixin supplies this getter's body, returning the field's current value on each call.
     */
    @Accessor("canQuery")
    boolean tofneoopt$canQuery();
}
