package fr.teldadex.opt;

import com.mojang.logging.LogUtils;

import fr.teldadex.opt.core.TeldaDexOptConfig;

import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * ToF Neo Optimizations — entry point.
 *
 * <p>Each module is an independent mixin that is applied, or not, according to
 * {@code config/teldadex_opt.properties}. The constructor only logs which modules
 * are enabled.
 */
@Mod(TeldaDexOpt.MOD_ID)
public class TeldaDexOpt {

    /**
     * Also the config namespace: the post chain path in VividFilter repeats this string.
     */
    public static final String MOD_ID = "teldadex_opt";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TeldaDexOpt(IEventBus modBus, ModContainer container) {
        // Calling activeModules loads the config, so the file is read here, or written as a
        // template when missing.
        List<String> active = TeldaDexOptConfig.activeModules();
        if (active.isEmpty()) {
            LOGGER.info("[ToF Neo Opt] no module enabled (see config/{})",
                    TeldaDexOptConfig.FILE_NAME);
        } else {
            LOGGER.info("[ToF Neo Opt] enabled modules: {}", String.join(", ", active));
        }
    }
}
