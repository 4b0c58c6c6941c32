/* Stand-in for Minecraft's ResourceManagerReloadListener: a reload listener handed the resource manager. */
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
