/*
 * Exercises the editor's sticker layer on a plain grey 40x30 photo: choosing a sticker in
 * StickerGridActivity, the Alpha and Hue panel of a selected sticker, and text stickers made in
 * EditTextActivity. Choices come back through receiveResult, with request code 111 for the picker
 * and 112 for text. They also travel through EditorState's static fields, which tests set directly
 * to arrange or read state. touch() and tapCentre() feed gestures to stickerView. draw() renders
 * only the stickers onto a transparent bitmap, and assertToolStrip() states the resting layout
 * each flow returns to.
 */
package jacob.photoeditor.boyphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Stickers (picker, placing, selecting, alpha and hue) and text stickers in the editor. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void picksFromAnotherCategoryAndPlacesIt() throws Exception {
        PhotoEditActivity editor = editor();
        StickerGridActivity picker = pick(editor, R.id.btn_beard, "beard");
        // The result names the chosen folder and the first file in it.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("beard", result.getStringExtra("foldername"));
        assertEquals("beard_1.png", result.getStringExtra("stickername"));
        Bitmap asset = BitmapFactory.decodeStream(editor.getAssets().open("beard/beard_1.png"));
        // The centre pixel of the drawn layer equals the asset's own centre pixel, so the sticker
        // lands over the middle of the view.
        assertEquals(asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2), centre(draw(editor)));
        assertToolStrip(editor);
    }

    @Test
    public void selectedStickerKeepsAlphaThenHueAndApplyEndsTheEdit() throws Exception {
        PhotoEditActivity editor = editor();
        pick(editor, R.id.btn_beard, "beard");
        // A stale value left in EditorState. The Alpha bar must still read 255, so a selected
        // sticker's alpha comes from the sticker, not from this field.
        EditorState.stickerAlpha = 7;
        tapCentre(editor);
        // Tapping a picture sticker opens panel index 3, shows apply and hides the tool strip.
        assertEquals(3, editor.currentFragmentIndex);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ivbtn_apply).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.horizontalScrollView1).getVisibility());
        assertEquals("beard", EditorState.stickerType);
        SeekBar alpha = bar(editor, "Alpha"), hue = bar(editor, "Hue");
        assertEquals(255, alpha.getProgress());

        alpha.setProgress(100);
        hue.setProgress(90);
        assertAlphaAndHue(editor.currentSticker.getDrawable(), 100, 90);

        editor.findViewById(R.id.ivbtn_apply).performClick();
        assertToolStrip(editor);
        // Apply closes the panel and clears the selection.
        assertNull(editor.currentSticker);

        // selected again, an alpha change keeps the hue it had
        tapCentre(editor);
        alpha.setProgress(50);
        assertAlphaAndHue(editor.currentSticker.getDrawable(), 50, 90);
    }

    /**
     * Builds the expected matrix with the activity's own rotateHue, so the test checks the applied
     * angle rather than the maths. It then compares all 20 entries within 1e-5.
     */
    private static void assertAlphaAndHue(Drawable drawable, int alpha, float hue) {
        assertEquals(alpha, drawable.getAlpha());
        ColorMatrix expected = new ColorMatrix(), actual = new ColorMatrix();
        PhotoEditActivity.rotateHue(expected, hue);
        ((ColorMatrixColorFilter) drawable.getColorFilter()).getColorMatrix(actual);
        assertArrayEquals(expected.getArray(), actual.getArray(), 1e-5f);
    }

    @Test
    public void addsTwoLineTextInChosenColourAndFont() throws Exception {
        PhotoEditActivity editor = editor();
        editor.findViewById(R.id.btn_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // 112 is the request code for the text screen.
        assertEquals(112, started.requestCode);
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, started.intent).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Hi\nthere");
        // Uses the third swatch and the second font button; the colour is read from the swatch's
        // background, so no value is hard-coded.
        View swatch = ((ViewGroup) text.findViewById(R.id.ll_colors)).getChildAt(2);
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        ((ViewGroup) text.findViewById(R.id.rg_fonts)).getChildAt(1).performClick();
        text.findViewById(R.id.btn_ok).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The text screen leaves the text, the colour and the font path, "fonts/" plus the asset
        // name, in EditorState.
        assertEquals("Hi\nthere", EditorState.text);
        assertEquals(colour, EditorState.textColor);
        assertEquals("fonts/" + editor.getAssets().list("fonts")[1], EditorState.textFont);

        // Delivered with null data, so the editor must build the sticker from EditorState alone.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        Bitmap drawn = draw(editor);
        // Counts runs of consecutive rows holding the chosen colour; "Hi" and "there" on two lines
        // give two runs with blank rows between them.
        int bands = 0;
        boolean previous = false;
        for (int y = 0; y < drawn.getHeight(); y++) {
            boolean red = false;
            for (int x = 0; x < drawn.getWidth() && !red; x++) {
                red = drawn.getPixel(x, y) == colour;
            }
            // A run is counted once, on the row where it starts.
            bands += red && !previous ? 1 : 0;
            previous = red;
        }
        assertEquals(2, bands);
        assertToolStrip(editor);
    }

    @Test
    public void tappedTextStickerOpensNoPanel() throws Exception {
        PhotoEditActivity editor = editor();
        // Cleared first, so the tap below must be what sets it to "text".
        EditorState.stickerType = "";
        EditorState.text = "Hi";
        EditorState.textColor = Color.BLUE;
        EditorState.textFont = "fonts/" + editor.getAssets().list("fonts")[0];
        editor.findViewById(R.id.btn_text).performClick();
        // The text screen is never built; the result goes straight back on the intent the editor
        // started.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        tapCentre(editor);
        assertEquals("text", EditorState.stickerType);
        // -1 means no panel: a tapped text sticker leaves the tool strip in place.
        assertEquals(-1, editor.currentFragmentIndex);
        assertToolStrip(editor);
    }

    @Test
    public void textTappedWhilePanelIsOpenKeepsItsText() throws Exception {
        PhotoEditActivity editor = editor();
        pick(editor, R.id.btn_beard, "beard");
        EditorState.text = "Hi";
        EditorState.textColor = Color.BLUE;
        EditorState.textFont = "fonts/" + editor.getAssets().list("fonts")[0];
        editor.findViewById(R.id.btn_text).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        float height = editor.stickerView.getHeight();
        touch(editor, height / 2, height); // drags the text off the beard, down to the bottom edge
        tapCentre(editor);
        // The beard, now alone at the centre, is selected and its panel opens.
        assertEquals(3, editor.currentFragmentIndex);
        int blue = count(draw(editor), Color.BLUE);
        assertTrue(blue > 0);
        // A tap two pixels above the bottom edge lands on the text while the beard's panel is
        // still open.
        touch(editor, height - 2, height - 2);
        assertEquals("text", EditorState.stickerType);
        bar(editor, "Alpha").setProgress(50);
        // An unchanged count of blue pixels after moving Alpha means the text was drawn exactly as
        // before.
        assertEquals(blue, count(draw(editor), Color.BLUE));
    }

    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void backFromPickerReturnsToToolStrip() throws Exception {
        PhotoEditActivity editor = editor();
        // Opening the picker hides the tool strip at once.
        editor.findViewById(R.id.btn_sticker).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.horizontalScrollView1).getVisibility());
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        StickerGridActivity picker = Robolectric.buildActivity(StickerGridActivity.class, started.intent).setup().get();
        // Back finishes the picker with RESULT_CANCELED. Delivered to the editor, this must
        // restore the tool strip and place nothing, so the centre of the layer keeps alpha 0.
        picker.findViewById(R.id.btnBack).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertToolStrip(editor);
        assertEquals(0, Color.alpha(centre(draw(editor))));
    }

    @Test
    public void emptyTextIsRefused() {
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText(" \n ");
        text.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }

    /** The editor on a small photo, idled past its 1000 ms load so the views are fitted. */
    private static PhotoEditActivity editor() throws Exception {
        // The same cache path is used on every call. The 2 s idle and the width check make sure
        // stickerView is laid out before any touch.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class)
                .putExtra("imguri", photo.getPath());
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(editor.stickerView.getWidth() > 0);
        return editor;
    }

    /** Opens the real picker from btn_sticker, switches category, taps its first image, delivers the result. */
    private static StickerGridActivity pick(PhotoEditActivity editor, int button, String folder) throws Exception {
        editor.findViewById(R.id.btn_sticker).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // 111 is the picker's request code; its grid starts on the "cap" asset folder.
        assertEquals(111, started.requestCode);
        assertEquals(StickerGridActivity.class.getName(), started.intent.getComponent().getClassName());
        StickerGridActivity picker = Robolectric.buildActivity(StickerGridActivity.class, started.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.tattooGrid);
        assertEquals(Arrays.asList((Object[]) picker.getAssets().list("cap")), shown(grid));
        // The category button reloads the grid; idling lets the change settle before it is
        // compared with the folder's files.
        picker.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object[]) picker.getAssets().list(folder)), shown(grid));
        // Tapping the first cell must finish the picker with RESULT_OK; its result intent is then
        // handed to the editor.
        grid.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return picker;
    }

    /**
     * Lists the adapter's items in order, for comparison with getAssets().list.
     */
    private static ArrayList<Object> shown(GridView grid) {
        ArrayList<Object> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.add(grid.getAdapter().getItem(i));
        }
        return shown;
    }

    private static void tapCentre(PhotoEditActivity editor) {
        // The same point for start and end, so touch() makes a tap.
        float y = editor.stickerView.getHeight() / 2f;
        touch(editor, y, y);
    }

    /** A finger down at half the width and fromY, moved to toY and lifted there: a tap when they are equal. */
    private static void touch(PhotoEditActivity editor, float fromY, float toY) {
        float x = editor.stickerView.getWidth() / 2f;
        // All three events share one timestamp; MOVE and UP are both at toY.
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], x, i == 0 ? fromY : toY, 0);
            editor.stickerView.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs whatever the gesture posted, such as opening a panel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only the panel container, by content description, and takes the first match; an
     * empty result throws.
     */
    private static SeekBar bar(PhotoEditActivity editor, String description) {
        ArrayList<View> found = new ArrayList<>();
        editor.findViewById(R.id.fragment_container)
                .findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (SeekBar) found.get(0);
    }

    private static Bitmap draw(PhotoEditActivity editor) {
        // Sized to stickerView and filled by drawStickers alone, so pixels with no sticker keep
        // alpha 0 and the photo never shows.
        Bitmap out = Bitmap.createBitmap(editor.stickerView.getWidth(), editor.stickerView.getHeight(),
                Bitmap.Config.ARGB_8888);
        editor.stickerView.drawStickers(new Canvas(out));
        return out;
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The resting layout: the tool strip and save button are shown, and the panel container and
     * apply button are hidden.
     */
    private static void assertToolStrip(PhotoEditActivity editor) {
        assertEquals(View.VISIBLE, editor.findViewById(R.id.horizontalScrollView1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ivbtn_apply).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ivbtn_save).getVisibility());
    }
}
