package fr.teldadex.opt;

import com.tom.createores.kubejs.KubeJSExcavation;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

/** Run as a game of its own by ModStartTest: loads the mod through the host, draws a frame, then lets KubeJS ask for the type wrappers. */
public final class HostProbe {

    public static void main(String[] args) throws Exception {
        Host.start().tick();
        List<String> wrappers = new ArrayList<>();
        new KubeJSExcavation().registerTypeWrappers(wrappers);
        System.err.println("type wrappers: " + wrappers);
    }
}
