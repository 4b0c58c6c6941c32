package fr.teldadex.opt.mixin.client;

import fr.teldadex.opt.client.NightVisionTint;

import net.minecraft.client.renderer.LightTexture;

import org.joml.Vector3fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Passes the colour that night vision pulls each light colour towards (the colour divided by its
 * strongest channel) through {@link NightVisionTint#neutralize} before it is lerped in.
 */
@Mixin(LightTexture.class)
public class LightTextureNightVisionMixin {

    @ModifyArg(
        method = "updateLightTexture",
        at = @At(value = "INVOKE", target = "Lorg/joml/Vector3f;lerp(Lorg/joml/Vector3fc;F)Lorg/joml/Vector3f;"),
        index = 0)
    private Vector3fc tofneoopt$neutralTarget(Vector3fc target) {
        return NightVisionTint.neutralize(target);
    }
}
