package fr.teldadex.opt.client;

import fr.teldadex.opt.TeldaDexOpt;
import fr.teldadex.opt.core.TeldaDexOptConfig;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

/**
 * Client events: periodic config reload and the vivid filter's reload hook.
 */
@EventBusSubscriber(modid = TeldaDexOpt.MOD_ID, value = Dist.CLIENT)
public final class OptClientEvents {

    /** How often, in ticks, the config file's modification time is checked. */
    private static final int CHECK_EVERY_TICKS = 20;
    private static int ticks;

    private OptClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The check runs every 20th tick and the counter starts over, so the file is checked about
        // once a second at 20 ticks per second.
        if (++ticks < CHECK_EVERY_TICKS) {
            return;
        }
        ticks = 0;

        // Only value keys change here. Module switches still need a restart.
        if (TeldaDexOptConfig.reloadValuesIfChanged()) {
            TeldaDexOpt.LOGGER.info(
                    "[ToF Neo Opt] values reloaded: items {}, machines {}, vividness {}%",
                    TeldaDexOptConfig.itemCullDistance(),
                    TeldaDexOptConfig.beCullDistance(),
                    Math.round(TeldaDexOptConfig.vividStrength() * 100));
        }
    }

    /**
     * Marks the vivid filter's post chain for a rebuild after each resource
     * reload. Only registered when the vivid filter module is enabled.
     */
    @SubscribeEvent
    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // Switches are fixed at startup, so this check matches whether the vivid filter mixin was
        // applied.
        if (!TeldaDexOptConfig.isEnabled(TeldaDexOptConfig.M_VIVID_FILTER)) {
            return;
        }

        // The listener only raises a flag. The chain is rebuilt on the next VividFilter.apply.
        event.registerReloadListener((ResourceManagerReloadListener) resourceManager ->
                VividFilter.reloadNeeded());
    }
}
