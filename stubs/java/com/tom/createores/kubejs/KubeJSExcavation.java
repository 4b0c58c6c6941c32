/* Stand-in for Create Ore Excavation's KubeJS plugin: registers the KubeJS Create type wrappers when its flag says KubeJS Create is there. */
package com.tom.createores.kubejs;

import com.tom.createores.CreateOreExcavation;

import java.util.List;

public class KubeJSExcavation {

    public void registerTypeWrappers(List<String> registry) {
        if (CreateOreExcavation.kubeJSCreate) {
            registry.add("createores:drilling");
            registry.add("createores:extracting");
        }
    }
}
