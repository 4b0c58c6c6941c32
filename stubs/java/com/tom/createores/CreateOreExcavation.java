/* Stand-in for Create Ore Excavation's main class: its flag for KubeJS Create, which the startup race leaves false. */
package com.tom.createores;

public class CreateOreExcavation {

    public static boolean kubeJSCreate;
}
