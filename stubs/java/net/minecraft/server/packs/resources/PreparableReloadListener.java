/* Stand-in for Minecraft's PreparableReloadListener: something run at each resource reload. */
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {}
