/* Stand-in for Minecraft's ItemRenderer: keeps each item it draws, with the scale of the pose it is drawn in. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class ItemRenderer {

    public record Draw(ItemStack stack, float scale) {}

    public final List<Draw> draws = new ArrayList<>();

    public void renderStatic(ItemStack stack, PoseStack ms) {
        draws.add(new Draw(stack, ms.last().getScale(new Vector3f()).x));
    }
}
