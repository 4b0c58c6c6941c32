/* Stand-in for Minecraft's LocalPlayer: the client's player and what it holds in its two hands. */
package net.minecraft.client.player;

import net.minecraft.world.item.ItemStack;

public class LocalPlayer {

    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }
}
