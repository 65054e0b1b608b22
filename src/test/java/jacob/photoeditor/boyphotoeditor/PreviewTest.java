/*
 * Covers what follows a save: PhotoPreviewActivity showing tmp.png with its More panel for saving
 * to the gallery, deleting and sharing, then the creations list reached from MainActivity and the
 * PhotoViewActivity that opens one picture. setUp writes a fresh 4x4 PNG at tmp.png before every
 * test. It also records the folder named after app_name, where gallery copies are expected as
 * IMG_<digits>.jpg. Activities are built with the extras they read, and the main looper is idled
 * so the panel's delayed hiding runs. Leaving the preview or the viewer must start MainActivity
 * and finish.
 */
package jacob.photoeditor.boyphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jacob.photoeditor.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** The preview after a save, my creations and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private File root, appDir, tmp;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        appDir = new File(root, RuntimeEnvironment.getApplication().getString(R.string.app_name));
        tmp = image(new File(root, "tmp.png"));
    }

    /**
     * Writes a small blank PNG to f and returns f, so a file can be created and kept in one
     * expression.
     */
    private static File image(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * "editor" as the source makes the preview behave as it does after a save in the editor.
     */
    private PhotoPreviewActivity preview() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class)
                .putExtra("imgpath", tmp.getPath()).putExtra("fromactivity", "editor");
        return Robolectric.buildActivity(PhotoPreviewActivity.class, i).setup().get();
    }

    /**
     * performClick returns true only if a click listener ran, so a dead view fails here.
     */
    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /**
     * Checks both halves of leaving: MainActivity was started and this screen is finishing.
     */
    private static void assertLeftForMain(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void moreOpensPanelAndCancelHidesIt() {
        PhotoPreviewActivity a = preview();
        TextView more = (TextView) a.findViewById(R.id.tv_more);
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
        click(a, R.id.tv_more);
        assertEquals(View.VISIBLE, a.optionsLayout.getVisibility());
        assertEquals("Cancel", more.getText().toString());
        click(a, R.id.tv_more);
        assertEquals("More...", more.getText().toString());
        // The label flips at once, but the panel only becomes GONE after its hide delay, so 700 ms
        // are idled first.
        idle(700);
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
    }

    @Test
    public void saveToGalleryMovesImageIntoAppFolder() throws Exception {
        // Read before the activity runs, so the copy can be compared byte for byte once tmp.png is
        // gone.
        byte[] bytes = Files.readAllBytes(tmp.toPath());
        PhotoPreviewActivity a = preview();
        click(a, R.id.tv_more);
        click(a, R.id.tv_savegallery);
        File[] saved = appDir.listFiles();
        assertEquals(1, saved.length);
        // A single IMG_<digits>.jpg holding tmp.png's exact bytes. With tmp.png gone, the image
        // was moved, and imagePath follows it to the new file.
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d+\\.jpg"));
        assertArrayEquals(bytes, Files.readAllBytes(saved[0].toPath()));
        assertFalse(tmp.exists());
        assertTrue(a.saved);
        assertEquals(saved[0].getPath(), a.imagePath);
        assertEquals(View.GONE, a.findViewById(R.id.tv_savegallery).getVisibility());
        // The panel stays up with the result for about two seconds: still visible at 1900 ms, gone
        // by 2000 ms.
        idle(1900);
        assertEquals(View.VISIBLE, a.optionsLayout.getVisibility());
        idle(100);
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
        assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCopyKeepsImageAndSaysNotSaved() throws Exception {
        // A plain file where the folder belongs makes the folder impossible to create, so the copy
        // must fail.
        assertTrue(appDir.createNewFile()); // a plain file where the app folder should be
        PhotoPreviewActivity a = preview();
        click(a, R.id.tv_more);
        click(a, R.id.tv_savegallery);
        // After the failure nothing has moved: saved stays false, tmp.png is kept, imagePath still
        // points at it, and the save option is still offered.
        assertFalse(a.saved);
        assertTrue(tmp.exists());
        assertEquals(tmp.getPath(), a.imagePath);
        idle(2000);
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_savegallery).getVisibility());
        // With the blocker removed, the same button succeeds on a second try, so a failure leaves
        // no stuck state.
        assertTrue(appDir.delete()); // tried again once the folder can be made
        click(a, R.id.tv_more);
        click(a, R.id.tv_savegallery);
        assertTrue(a.saved);
    }

    @Test
    public void deleteAsksCancelKeepsOkRemovesAndGoesHome() {
        PhotoPreviewActivity a = preview();
        click(a, R.id.tv_more);
        click(a, R.id.tv_delete);
        // The dialog's side margin is a fraction of the screen width; multiplied back by the
        // width, it must equal 8dp in pixels.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // a fraction of the screen's width, 8dp on this narrow screen
        assertEquals(ScreenUtils.dpToPx(8),
                dialog.getWindow().getAttributes().horizontalMargin * ScreenUtils.getScreenWidth(), 0.01);
        // Cancel closes the dialog and keeps both the file and the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(tmp.exists());
        assertFalse(a.isFinishing());

        click(a, R.id.tv_delete);
        // OK deletes tmp.png and leaves for MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(tmp.exists());
        assertLeftForMain(a);
    }

    @Test
    public void shareSendsImageInChooser() {
        PhotoPreviewActivity a = preview();
        click(a, R.id.tv_more);
        click(a, R.id.tv_share);
        // Sharing wraps an ACTION_SEND in a chooser, with type "image/jpg" and tmp.png's file URI
        // as the stream; the panel hides within 700 ms.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(tmp), send.getParcelableExtra(Intent.EXTRA_STREAM));
        idle(700);
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
    }

    @Test
    public void backClosesOpenPanelThenGoesHome() {
        PhotoPreviewActivity a = preview();
        click(a, R.id.tv_more);
        // The first back only closes the open panel; the second leaves for MainActivity.
        a.onBackPressed();
        idle(700);
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertLeftForMain(a);
    }

    /**
     * Reaches the list the way a user does, through btn_imgs on MainActivity, and builds it from
     * the exact intent Main started.
     */
    private ActivityController<CreationListActivity> creationsFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_imgs);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreationListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CreationListActivity.class, next).setup();
    }

    @Test
    public void creationsListNewestFirstAndTapOpensViewer() throws Exception {
        appDir.mkdirs();
        File older = image(new File(appDir, "IMG_1.jpg"));
        File newer = image(new File(appDir, "IMG_2.jpg"));
        // Epoch milliseconds, with the newer file 100,000,000,000 ms later, so the order comes
        // from modification time.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_100_000_000_000L);
        ActivityController<CreationListActivity> c = creationsFromMain();
        GridView grid = c.get().grid;
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));
        // Tapping the first cell opens the viewer with the newer file's absolute path as
        // "imageID".
        shadowOf(grid).performItemClick(0);
        Intent view = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), view.getStringExtra("imageID"));

        newer.delete(); // read again on return
        // Brings the list back through restart and resume; the count must drop to 1, so the folder
        // is listed again on return.
        c.pause().stop().restart().start().resume();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void missingOrEmptyCreationsFolderGivesEmptyGrid() {
        ActivityController<CreationListActivity> c = creationsFromMain();
        // With no folder the grid is empty; mkdirs returning true proves the folder was absent
        // until now, and an empty folder also gives 0.
        assertEquals(0, c.get().grid.getAdapter().getCount());
        assertTrue(appDir.mkdirs());
        c.pause().stop().restart().start().resume();
        assertEquals(0, c.get().grid.getAdapter().getCount());
    }

    private static PhotoViewActivity viewer(File f) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("imageID", f.getAbsolutePath());
        return Robolectric.buildActivity(PhotoViewActivity.class, i).setup().get();
    }

    @Test
    public void largePhotoIsShownSampledDownToTheScreen() throws Exception {
        // Overwrites tmp.png with a 2000x1500 image, larger than the test screen.
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Both the preview and the viewer must decode it at least as wide as the screen but
        // narrower than the 2000 px file.
        for (Activity a : new Activity[] {preview(), viewer(tmp)}) {
            ImageView shown = (ImageView) a.findViewById(a instanceof PhotoViewActivity ? R.id.displayimage : R.id.imageview);
            int width = ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth();
            assertTrue(width + " px", width >= screen && width < 2000);
        }
    }

    @Test
    public void viewerDeleteRemovesFileAndLeaves() throws Exception {
        appDir.mkdirs();
        File f = image(new File(appDir, "IMG_3.jpg"));
        PhotoViewActivity v = viewer(f);
        // Delete in the viewer removes the file at once, with no dialog, and leaves for
        // MainActivity.
        click(v, R.id.btn_delete);
        assertFalse(f.exists());
        assertLeftForMain(v);
    }
}
