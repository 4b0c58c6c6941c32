/*
 * Stand-in for NeoForge's BlockCapabilityCache: the capability found at a block, which can no
 * longer be queried once the cache is invalidated (its block removed); a query then fails.
 */
package net.neoforged.neoforge.capabilities;

public class BlockCapabilityCache<T, C> {

    private final T capability;
    private boolean canQuery = true;
    public int queries;

    public BlockCapabilityCache(T capability) {
        this.capability = capability;
    }

    public T getCapability() {
        if (!canQuery) {
            throw new IllegalStateException("Cannot query a block capability cache that was invalidated");
        }
        queries++;
        return capability;
    }

    /** The block was removed. */
    public void invalidate() {
        canQuery = false;
    }
}
