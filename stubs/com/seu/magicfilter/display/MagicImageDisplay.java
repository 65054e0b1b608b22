/*
 * Stand-in for the photo filter engine (a GL renderer, not rebuilt here). It does the engine's work
 * on the CPU with android.graphics: it holds the photo and the panels' settings, computes the result
 * with one colour matrix, shows it as the GLSurfaceView's background (no GL) and saves it to
 * <external storage>/tmp.png. A panel's change stays pending until apply() keeps it or restore() drops it.
 */
package com.seu.magicfilter.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import com.seu.magicfilter.utils.OnMessageListener;

import java.io.File;
import java.io.FileOutputStream;

public class MagicImageDisplay {
    /** Setting slots: beauty 0..5, brightness, contrast and saturation -100..100, filter index. */
    public static final int BEAUTY = 0, BRIGHTNESS = 1, CONTRAST = 2, SATURATION = 3, FILTER = 4;
    public static final String[] FILTER_NAMES = {"None", "Mono", "Sepia", "Cool"};

    private final Activity activity;
    private final GLSurfaceView surfaceView;
    private Bitmap photo;
    private int[] applied = new int[5];
    private int[] pending = new int[5];

    public MagicImageDisplay(Activity activity, GLSurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
    }

    public void setImage(Bitmap photo) {
        this.photo = photo;
        show();
    }

    public int get(int setting) {
        return pending[setting];
    }

    public void set(int setting, int value) {
        pending[setting] = value;
        show();
    }

    /** Keeps the open panel's change. */
    public void apply() {
        applied = pending.clone();
    }

    /** Drops the open panel's change. */
    public void restore() {
        pending = applied.clone();
        show();
    }

    /** Shows the current result again. */
    public void onResume() {
        show();
    }

    /** Nothing runs in the background on the CPU. */
    public void onPause() {
    }

    public void onDestroy() {
        photo = null;
    }

    /** Saves the current result to <external storage>/tmp.png; a failure is reported to the activity. */
    public void saveImage() {
        File file = new File(Environment.getExternalStorageDirectory(), "tmp.png");
        file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            render().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception ex) {
            ((OnMessageListener) activity).onMessage("Could not save the photo: " + ex.getMessage());
        }
    }

    private void show() {
        if (photo != null) {
            surfaceView.setBackground(new BitmapDrawable(activity.getResources(), render()));
        }
    }

    private Bitmap render() {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix(pending)));
        new Canvas(result).drawBitmap(photo, 0, 0, paint);
        return result;
    }

    static ColorMatrix matrix(int[] s) {
        // Beauty whitens: each level moves the colours 5% toward white.
        float w = s[BEAUTY] * 0.05f;
        float contrast = 1 + s[CONTRAST] / 100f;
        float offset = 255 * w * contrast + s[BRIGHTNESS] + 128 * (1 - contrast);
        float scale = (1 - w) * contrast;
        ColorMatrix m = new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(1 + s[SATURATION] / 100f);
        m.postConcat(saturation);
        ColorMatrix filter = new ColorMatrix();
        switch (s[FILTER]) {
            case 1:
                filter.setSaturation(0);
                break;
            case 2:
                filter.setSaturation(0);
                filter.postConcat(new ColorMatrix(new float[]{
                        1, 0, 0, 0, 40,
                        0, 1, 0, 0, 20,
                        0, 0, 1, 0, -20,
                        0, 0, 0, 1, 0}));
                break;
            case 3:
                filter.setScale(0.8f, 1f, 1.2f, 1f);
                break;
        }
        m.postConcat(filter);
        return m;
    }
}
