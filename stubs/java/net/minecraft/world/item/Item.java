/* Stand-in for Minecraft's Item: an item type, named through the item registry. */
package net.minecraft.world.item;

public class Item {}
