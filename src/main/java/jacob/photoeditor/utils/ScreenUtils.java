package jacob.photoeditor.utils;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Screen measures in pixels, and image sampling to the screen.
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

    /** Reads the image's size and sets options to decode it sampled down to about the screen's size. */
    public static void sampleToScreen(String path, BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        options.inSampleSize = Math.max(options.outWidth / screen.widthPixels, options.outHeight / screen.heightPixels);
        options.inJustDecodeBounds = false;
    }
}
