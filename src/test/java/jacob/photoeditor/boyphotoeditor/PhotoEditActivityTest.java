/*
 * Drives PhotoEditActivity under Robolectric on a 40x30 photo whose left half is RED and right
 * half BLUE, so every pixel has a known starting colour. Each test opens the editor through open()
 * and acts through click, find and seek, which idle the main looper after input. Results are read
 * back by saving, which writes tmp.png on external storage and starts the preview. The tests cover
 * loading and view fitting, applied edits reaching the file, cancel and back dropping only the
 * pending change, the hand-off to the preview, leaving on back, and a failed save.
 */
package jacob.photoeditor.boyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {
    // 40x30 photo: left half RED, right half BLUE.
    static final int RED = Color.rgb(200, 40, 40), BLUE = Color.rgb(30, 60, 180);
    /**
     * Where the save is expected to write; save() decodes it, and saveFailureShowsTheEngineMessage
     * blocks it with a folder.
     */
    final File tmp = new File(Environment.getExternalStorageDirectory(), "tmp.png");

    PhotoEditActivity open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 30; y++) photo.setPixel(x, y, BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class)
                .putExtra("imguri", "file://" + file.getPath());
        PhotoEditActivity activity = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        // The 1.5 s idle lets the delayed load, the loader fade and the view fitting finish before
        // a test inspects them.
        idle(1500);
        return activity;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * idle(0) runs whatever the click posted to the main looper without moving the clock.
     */
    static void click(PhotoEditActivity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Fails, with the text as the message, unless exactly one view matches, so a label shared by
     * two views is caught rather than silently taking the first.
     */
    static View find(PhotoEditActivity a, String text, int how) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, how);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /**
     * Progress is the raw bar value, so on the -100..100 brightness bar 150 means +50.
     */
    static void seek(PhotoEditActivity a, String label, int progress) {
        ((SeekBar) find(a, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)).setProgress(progress);
    }

    /**
     * The extra 500 ms lets the save finish before tmp.png is read; decodeFile gives null if
     * nothing decodable was written.
     */
    Bitmap save(PhotoEditActivity a) {
        click(a, R.id.ivbtn_save);
        idle(500);
        return BitmapFactory.decodeFile(tmp.getPath());
    }

    @Test
    public void photoLoadsIntoEngineAndViewsFitItsShape() throws Exception {
        PhotoEditActivity a = open();
        // The engine view holds the photo as its background bitmap; (5,15) lies in the red half
        // and (35,15) in the blue half.
        Bitmap shown = ((BitmapDrawable) a.findViewById(R.id.glsurfaceview_image).getBackground()).getBitmap();
        assertEquals(RED, shown.getPixel(5, 15));
        assertEquals(BLUE, shown.getPixel(35, 15));
        assertEquals(0f, a.findViewById(R.id.rl_loader).getAlpha(), 0.01f);
        View frame = (View) a.findViewById(R.id.glsurfaceview_image).getParent();
        for (View v : new View[]{a.findViewById(R.id.glsurfaceview_image), a.stickerView}) {
            int w = v.getLayoutParams().width, h = v.getLayoutParams().height;
            // Keeps the 40:30 shape within one pixel of height: 400x300 gives 0, and 400x301 gives
            // 40, which is still allowed.
            assertTrue(w > 0 && Math.abs(w * 30 - h * 40) <= 40);
            // At least one side must fill the parent frame, so the photo is fitted to the frame
            // and not left at its own size.
            assertTrue(w == frame.getWidth() || h == frame.getHeight());
        }
    }

    @Test
    public void appliedFilterAndAdjustmentAreSaved() throws Exception {
        PhotoEditActivity a = open();
        click(a, R.id.btn_filter);
        find(a, "Mono", View.FIND_VIEWS_WITH_TEXT).performClick();
        click(a, R.id.ivbtn_apply);
        click(a, R.id.btn_adjust);
        seek(a, "Brightness", 150); // -100..100: +50
        click(a, R.id.ivbtn_apply);
        Bitmap saved = save(a);
        // brightness then grey by luminance 0.213 R + 0.715 G + 0.072 B
        for (int[] p : new int[][]{{5, 200, 40, 40}, {35, 30, 60, 180}}) {
            int c = saved.getPixel(p[0], 15);
            // The weights add up to 1.0, so adding 50 to each channel before greying adds exactly
            // 50 to the grey. Red gives 42.6+28.6+2.88+50, about 124, and blue gives
            // 6.39+42.9+12.96+50, about 112, each within 2.
            float grey = 0.213f * p[1] + 0.715f * p[2] + 0.072f * p[3] + 50;
            assertEquals(grey, Color.red(c), 2);
            assertEquals(grey, Color.green(c), 2);
            assertEquals(grey, Color.blue(c), 2);
        }
    }

    @Test
    public void cancelAndBackDropThePendingChangeButKeepTheApplied() throws Exception {
        PhotoEditActivity a = open();
        click(a, R.id.btn_filter);
        find(a, "Mono", View.FIND_VIEWS_WITH_TEXT).performClick();
        click(a, R.id.ivbtn_cancel); // dropped
        click(a, R.id.btn_adjust);
        seek(a, "Brightness", 150); // +50, kept
        click(a, R.id.ivbtn_apply);
        click(a, R.id.btn_filter);
        find(a, "Sepia", View.FIND_VIEWS_WITH_TEXT).performClick();
        // Back with a Sepia filter pending must be consumed and drop only that filter; the screen
        // stays open and the save button returns.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(0);
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivbtn_save).getVisibility());
        Bitmap saved = save(a);
        // Only the applied +50 survives: RED 200,40,40 becomes 250,90,90 and BLUE 30,60,180
        // becomes 80,110,230, with no Mono or Sepia tint.
        assertEquals(Color.rgb(250, 90, 90), saved.getPixel(5, 15));
        assertEquals(Color.rgb(80, 110, 230), saved.getPixel(35, 15));
    }

    @Test
    public void saveOpensPreviewWithThePath() throws Exception {
        PhotoEditActivity a = open();
        save(a);
        // The written path must reach PhotoPreviewActivity as "imgpath", and "fromactivity" must
        // not claim the gallery as the source.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tmp.getPath(), next.getStringExtra("imgpath"));
        assertNotEquals("gallery", next.getStringExtra("fromactivity"));
    }

    @Test
    public void backWithNoPanelOpenLeaves() throws Exception {
        PhotoEditActivity a = open();
        // A whole press, down then up, goes through dispatchKeyEvent while no panel is open.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveFailureShowsTheEngineMessage() throws Exception {
        PhotoEditActivity a = open();
        tmp.delete();
        assertTrue(new File(tmp, "keep").mkdirs()); // tmp.png is a folder that cannot be removed
        save(a);
        // More time, so the toast from the failed save is shown before it is read.
        idle(1000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save the photo"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
