package fr.teldadex.opt.mixin.client;

import fr.teldadex.opt.client.VividFilter;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the {@link VividFilter} on the world image each frame, right after the world is drawn and
 * before the interface, so the interface is not affected.
 */
@Mixin(GameRenderer.class)
public class GameRendererVividMixin {

    @Inject(
        method = "render",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/GameRenderer;renderLevel(Lnet/minecraft/client/DeltaTracker;)V",
            shift = At.Shift.AFTER))
    private void tofneoopt$vividFilter(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
        VividFilter.apply(deltaTracker.getGameTimeDeltaPartialTick(false));
    }
}
