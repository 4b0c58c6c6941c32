/*
 * Lets a mixin be switched off from the config. shouldApplyMixin asks TeldaDexOptConfig which
 * module, if any, claims the mixin class, and Mixin skips the mixin when that module is disabled.
 * Every other hook is empty or returns null.
 */
package fr.teldadex.opt.core;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies a mixin only when its module switch is on: a mixin that no switch names is always
 * applied.
 */
public class OptMixinPlugin implements IMixinConfigPlugin {

    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() {
        // Null makes Mixin use the refmap named in the mixin config itself.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        String module = TeldaDexOptConfig.moduleFor(mixinClassName);
        // Mixin asks this as the target class is transformed, so a switch changed later cannot add
        // or remove an applied mixin.
        return module == null || TeldaDexOptConfig.isEnabled(module);
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those the config lists.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
