package fr.teldadex.opt.client;

import fr.teldadex.opt.TeldaDexOpt;
import fr.teldadex.opt.core.TeldaDexOptConfig;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Calms the orange tint of night vision.
 *
 * <p>Vanilla pushes every light color to its strongest channel, so faint torch
 * light turns bright orange. Brightness is kept, only the tint is pulled towards
 * neutral.
 */
public final class NightVisionTint {

    private static boolean announced;

    private NightVisionTint() {}

    /**
     * Pulls each channel of a color towards its strongest channel.
     *
     * <p>{@code 0} keeps vanilla, {@code 1} makes all three channels equal to the
     * strongest one. A color whose channels are already equal is left unchanged.
     */
    public static Vector3fc neutralize(Vector3fc color) {
        // Read on every call, so an in-game edit applies at once. The value is already clamped to
        // [0, 1].
        float factor = (float) TeldaDexOptConfig.nightVisionNeutral();
        if (factor <= 0.0F) {
            return color;
        }

        if (!announced) {
            announced = true;
            TeldaDexOpt.LOGGER.info("[ToF Neo Opt] night vision tint fix active (neutral {})", factor);
        }

        // The strongest channel never moves, so brightness holds. Example: (1.0, 0.6, 0.2) with
        // factor 0.6 gives (1.0, 0.84, 0.68).
        float strongest = Math.max(color.x(), Math.max(color.y(), color.z()));
        return new Vector3f(
                color.x() + (strongest - color.x()) * factor,
                color.y() + (strongest - color.y()) * factor,
                color.z() + (strongest - color.z()) * factor);
    }
}
