/*
 * Checks that KubeJSExcavation registers its two type wrappers only when kubejs_create is loaded,
 * whatever the flag on CreateOreExcavation says.
 */
package fr.teldadex.opt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tom.createores.CreateOreExcavation;
import com.tom.createores.kubejs.KubeJSExcavation;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Test;

/** Job 11: the type wrappers follow the live mod list, not the flag the race left false. */
class CoeKubeJSRaceTest {

    private static List<String> wrappers(boolean kubeJSCreateLoaded) throws Exception {
        Game.host();
        ModList.get().setLoaded("kubejs_create", kubeJSCreateLoaded);
        // False in both cases, so the result can only come from the mod list.
        CreateOreExcavation.kubeJSCreate = false;
        List<String> registry = new ArrayList<>();
        new KubeJSExcavation().registerTypeWrappers(registry);
        return registry;
    }

    @Test
    void wrappersFollowWhetherKubeJSCreateIsLoaded() throws Exception {
        assertEquals(List.of("createores:drilling", "createores:extracting"), wrappers(true));
        assertEquals(List.of(), wrappers(false));
    }
}
