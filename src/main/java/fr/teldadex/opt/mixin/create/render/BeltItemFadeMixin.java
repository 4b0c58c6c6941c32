package fr.teldadex.opt.mixin.create.render;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.teldadex.opt.core.ItemFade;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Shrinks a belt item drawn in the fade band by the factor that {@link SafeBlockEntityRendererMixin}
 * publishes through {@link ItemFade} when Create asks {@code shouldCullItem} for that item.
 */
@Mixin(targets = "com.simibubi.create.content.kinetics.belt.BeltRenderer")
public class BeltItemFadeMixin {

    @ModifyArg(
        method = "renderItem",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/entity/ItemRenderer;renderStatic(Lnet/minecraft/world/item/ItemStack;Lcom/mojang/blaze3d/vertex/PoseStack;)V"),
        index = 1)
    private PoseStack tofneoopt$shrinkFadingItem(PoseStack ms) {
        // Each copy is drawn in a pose of its own, so the scale does not pile up.
        if (ItemFade.active()) {
            float factor = ItemFade.get();
            ms.scale(factor, factor, factor);
        }
        return ms;
    }
}
