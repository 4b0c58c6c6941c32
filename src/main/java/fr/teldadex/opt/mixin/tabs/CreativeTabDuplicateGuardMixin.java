package fr.teldadex.opt.mixin.tabs;

import java.util.Set;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops a duplicate creative tab entry instead of crashing. The contents are sets, so the
 * duplicate adds nothing anyway.
 */
@Mixin(targets = "net.minecraft.world.item.CreativeModeTab$ItemDisplayBuilder")
public class CreativeTabDuplicateGuardMixin {

    @Shadow
    @Final
    public Set<ItemStack> tabContents;

    @Inject(method = "accept", at = @At("HEAD"), cancellable = true)
    private void tofneoopt$dropDuplicate(ItemStack stack, CreativeModeTab.TabVisibility visibility, CallbackInfo ci) {
        // The game's own test: only a stack already in the tab, added outside the search tab only, crashes.
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY && tabContents.contains(stack)) {
            ci.cancel();
        }
    }
}
