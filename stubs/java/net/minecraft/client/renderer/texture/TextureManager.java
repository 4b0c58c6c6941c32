/* Stand-in for Minecraft's TextureManager: handed to post chains; holds no textures without GL. */
package net.minecraft.client.renderer.texture;

public class TextureManager {}
