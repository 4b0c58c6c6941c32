/* Stand-in for Minecraft's MultiBufferSource: where renderers send their vertices; nothing is drawn here. */
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
