package unnamed;

/** Colour helpers. */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The colour with its alpha replaced, e.g. withAlpha(0xFF5660FF, 0x66) gives 0x665660FF. */
    public static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
