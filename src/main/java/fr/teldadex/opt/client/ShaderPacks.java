package fr.teldadex.opt.client;

import fr.teldadex.opt.TeldaDexOpt;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.neoforged.fml.ModList;

/**
 * Asks Iris whether a shader pack is currently in use, so that
 * {@link VividFilter} can step aside.
 *
 * <p>Iris is read by reflection so the module does not depend on it.
 */
final class ShaderPacks {

    /** Absent when Iris is missing or its API has changed shape. */
    private static final MethodHandle IN_USE = find();

    private ShaderPacks() {}

    static boolean inUse() {
        // With no handle, the answer is "no shader pack", so the filter keeps running.
        if (IN_USE == null) {
            return false;
        }
        try {
            // invokeExact needs the call-site type to be exactly ()boolean, hence the cast. Any
            // failure inside Iris also counts as no shader pack.
            return (boolean) IN_USE.invokeExact();
        } catch (Throwable throwable) {
            return false;
        }
    }

    private static MethodHandle find() {
        ModList mods = ModList.get();
        // With no mod list or no Iris, no Iris class is touched at all.
        if (mods == null || !mods.isLoaded("iris")) {
            return null;
        }

        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            // Binding the singleton as receiver leaves a no-argument ()boolean handle, which the
            // invokeExact call in inUse relies on.
            return MethodHandles.publicLookup()
                    .findVirtual(api, "isShaderPackInUse",
                            MethodType.methodType(boolean.class))
                    .bindTo(instance);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError error) {
            // An API change must not break the module: it falls back to "no
            // shader pack".
            TeldaDexOpt.LOGGER.warn(
                    "[ToF Neo Opt] Iris API not found, the vivid filter will not step aside for shader packs",
                    error);
            return null;
        }
    }
}
