package fr.teldadex.opt.core;

/**
 * Current shrink factor of Create items drawn in the fade band.
 */
public final class ItemFade {

    private static float factor = 1.0F;

    private ItemFade() {}

    /** 1.0 = item drawn in full, 0.0 = fully shrunk. */
    public static void set(float f) {
        factor = f;
    }

    public static float get() {
        return factor;
    }

    public static boolean active() {
        // Values within 0.001 of 1 count as drawn in full.
        return factor < 0.999F;
    }

    /**
     * 1 up to the start of the fade band, linear down to 0 at
     * {@code cullDistance}, 0 beyond.
     */
    public static float compute(double distance, double cullDistance, double fadeBand) {
        // No fade band or no cut distance: always drawn in full.
        if (fadeBand <= 0.0D || cullDistance <= 0.0D) {
            return 1.0F;
        }

        if (distance <= cullDistance - fadeBand) {
            return 1.0F;
        }
        if (distance >= cullDistance) {
            return 0.0F;
        }
        // Example: cull 48, band 6. Fading starts at 42, and at 45 the factor is (48 - 45) / 6 =
        // 0.5.
        return (float) ((cullDistance - distance) / fadeBand);
    }
}
