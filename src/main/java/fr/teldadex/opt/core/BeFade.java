package fr.teldadex.opt.core;

/**
 * Current fade factor of Create block entities, and a flag telling whether the
 * next rendered fluid belongs to a block entity that is also being scaled.
 */
public final class BeFade {

    /**
     * One global factor: it holds from one set call until the next.
     */
    private static float factor = 1.0F;

    /** One-shot flag, set by {@link #markScaled} and cleared by {@link #consumeScaled}. */
    private static boolean scaled;

    private BeFade() {}

    /** 1.0 = full opacity, 0.0 = fully faded. */
    public static void set(float f) {
        factor = f;
    }

    public static float get() {
        return factor;
    }

    public static boolean active() {
        // Values within 0.001 of 1 count as full opacity, so applyAlpha leaves the color
        // untouched.
        return factor < 0.999F;
    }

    public static void markScaled(boolean beScaled) {
        scaled = beScaled;
    }

    /** Returns the flag and clears it. */
    public static boolean consumeScaled() {
        // Cleared on read, so a flag set for one fluid cannot carry over to a later one.
        boolean wasScaled = scaled;
        scaled = false;
        return wasScaled;
    }

    /** Scales the alpha of an ARGB color by the current factor. */
    public static int applyAlpha(int color) {
        if (!active()) {
            return color;
        }

        // The unsigned shift keeps the top byte positive. Example: alpha 0xFF at factor 0.5 gives
        // round(127.5) = 128.
        int alpha = Math.round(((color >>> 24) & 0xFF) * factor);
        // Guards against factors outside [0, 1], which set does not reject.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }

        // RGB bits stay as they were. Only alpha is replaced.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
