package app.core;

import android.content.Context;

/**
 * Packs and unpacks four byte-sized channels in one int in the order 0xAARRGGBB.
 */
public final class ColorUtils {
    /**
     * Packs a single value into the lowest byte of an integer.
     *
     * @param gray the value for the lowest byte, in the range 0 ~ 255.
     * @return the packed value.
     */
    public static int packGray(int gray) {
        return packArgb(0, 0, 0, gray);
    }

    /**
     * Packs four values in the range 0 ~ 255 into one integer, highest byte first.
     *
     * @param alpha alpha
     * @param red   red
     * @param green green
     * @param blue  blue
     * @return the packed value.
     */
    public static int packArgb(int alpha, int red, int green, int blue) {
        checkChannel(alpha);
        checkChannel(red);
        checkChannel(green);
        checkChannel(blue);
        // When alpha is 128 or more, the result is a negative int. For example, (255, 0x12, 0x34,
        // 0x56) gives 0xFF123456.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Unpack an integer into its four bytes.
     *
     * @param color the integer packed as {@code 0xAARRGGBB}.
     * @return the unpacked as {@code int[] {alpha, red, green, blue}}.
     */
    public static int[] unpackArgb(int color) {
        // The unsigned shift keeps alpha within 0..255 instead of sign-extending it to a negative
        // value.
        return new int[]{color >>> 24, (color & 0xFF0000) >>> 16, (color & 0xFF00) >>> 8, color & 0xFF};
    }

    /**
     * Unpacks the value and resolves each non-zero part with the context.
     *
     * @param context a context of Android application.
     * @param color   the packed value.
     * @return the resolved parts.
     * @see #unpackArgb(int)
     */
    public static int[] resolveColors(Context context, int color) {
        final int[] channels = unpackArgb(color);
        for (int i = 0; i < channels.length; i++) {
            int channel = channels[i];
            // A zero channel is kept as 0 and never passed to the resolver.
            if (channel == 0) {
                continue;
            }
            channels[i] = DensityUtils.dpToPx(context, channel);
        }
        return channels;
    }

    private static void checkChannel(int channelValue) {
        if (channelValue < 0 || channelValue > 255) {
            throw new IllegalArgumentException("margin value is out of range 0 ~ 255");
        }
    }
}
