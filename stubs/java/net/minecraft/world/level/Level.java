/* Stand-in for Minecraft's Level: the world block entities and items are drawn in. */
package net.minecraft.world.level;

public class Level {}
