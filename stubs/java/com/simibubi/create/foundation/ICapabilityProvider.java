/* Stand-in for Create's ICapabilityProvider: a capability got on demand, here from a NeoForge block capability cache. */
package com.simibubi.create.foundation;

import net.neoforged.neoforge.capabilities.BlockCapabilityCache;

public interface ICapabilityProvider<T> {

    T getCapability();

    static <T> ICapabilityProvider<T> of(BlockCapabilityCache<T, ?> cache) {
        return new BlockCapabilityCacheProvider<>(cache);
    }

    class BlockCapabilityCacheProvider<T> implements ICapabilityProvider<T> {

        private final BlockCapabilityCache<T, ?> inner;

        BlockCapabilityCacheProvider(BlockCapabilityCache<T, ?> inner) {
            this.inner = inner;
        }

        @Override
        public T getCapability() {
            return inner.getCapability();
        }
    }
}
