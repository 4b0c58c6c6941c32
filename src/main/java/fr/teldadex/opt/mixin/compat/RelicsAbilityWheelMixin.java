package fr.teldadex.opt.mixin.compat;

import fr.teldadex.opt.client.RelicsWheelYield;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the Relics ability wheel closed while a schematic is held ({@link RelicsWheelYield}) or
 * when the player has no gathered abilities ({@code gatherReferences()} is empty).
 */
@Pseudo
@Mixin(targets = "it.hurts.sskirillss.relics.client.handlers.ActiveAbilitiesClientHandler", remap = false)
public abstract class RelicsAbilityWheelMixin {

    @Shadow
    public static List<?> gatherReferences() {
        // Mixin binds this to the target's own gatherReferences; the throw only runs if the shadow
        // is somehow invoked unbound.
        throw new AssertionError();
    }

    /**
     * require = 0 lets loading continue if the target method is absent, leaving the wheel
     * untouched.
     */
    @Inject(method = "isAbilityListKeyDown", at = @At("RETURN"), cancellable = true, require = 0)
    private static void teldadex$yieldToCreate(CallbackInfoReturnable<Boolean> cir) {
        // Only override a key-down result; an empty ability list means there is nothing to show.
        if (cir.getReturnValueZ() && (RelicsWheelYield.holdsSchematic() || gatherReferences().isEmpty())) {
            cir.setReturnValue(false);
        }
    }
}
