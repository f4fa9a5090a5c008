/*
 * Converts dp to pixels with the system display density, rounded to the nearest pixel.
 */
package common;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels for the display's density.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(int dp) {
        // At density 2 (xhdpi), 8 dp gives 16 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
