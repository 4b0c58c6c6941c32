package fr.teldadex.opt.mixin.compat;

import net.neoforged.fml.ModList;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Replaces CreateOreExcavation's read of its static {@code kubeJSCreate} flag in
 * {@code registerTypeWrappers} with a direct check of whether {@code kubejs_create} is loaded.
 */
@Pseudo
@Mixin(targets = "com.tom.createores.kubejs.KubeJSExcavation")
public abstract class CoeKubeJSRaceMixin {

    @Redirect(
        method = "registerTypeWrappers",
        at = @At(value = "FIELD", target = "Lcom/tom/createores/CreateOreExcavation;kubeJSCreate:Z", opcode = Opcodes.GETSTATIC))
    private boolean teldadex$kubeJSCreatePresent() {
        // Every read of the kubeJSCreate flag in registerTypeWrappers yields this live mod-list
        // check instead, so the static field's value is not used there.
        return ModList.get().isLoaded("kubejs_create");
    }
}
