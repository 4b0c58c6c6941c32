package fr.teldadex.opt.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Lets a held Create schematic keep the mouse wheel under Left Alt.
 *
 * <p>Relics and Create both use Left Alt: while it is held, the Relics ability
 * wheel swallows the mouse wheel, so a Create schematic tool cannot be chosen.
 */
public final class RelicsWheelYield {

    /**
     * Matched by registry id, so this class needs no Create type.
     */
    private static final ResourceLocation SCHEMATIC =
            ResourceLocation.fromNamespaceAndPath("create", "schematic");

    private RelicsWheelYield() {}

    /** Whether the local player holds a Create schematic in either hand. */
    public static boolean holdsSchematic() {
        LocalPlayer player = Minecraft.getInstance().player;
        // With no player, for example outside a world, this is false.
        return player != null
                && (isSchematic(player.getMainHandItem()) || isSchematic(player.getOffhandItem()));
    }

    private static boolean isSchematic(ItemStack stack) {
        // Empty stacks are rejected before the registry lookup.
        return !stack.isEmpty() && SCHEMATIC.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
