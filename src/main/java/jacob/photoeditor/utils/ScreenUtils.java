package jacob.photoeditor.utils;

import android.content.res.Resources;

/**
 * Screen measures in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
