/*
 * Checks the start screen's path to MainActivity. With WRITE_EXTERNAL_STORAGE already granted, it
 * opens Main two seconds after setup and finishes. Without it, it first asks with request code 201
 * and starts the same two-second wait only when a grant arrives. A denial shows a toast and
 * closes, and back during the wait cancels the launch; both are checked by idling well past two
 * seconds and finding nothing started. The last test builds each other screen once with the extras
 * it reads and checks that its layout holds a known view.
 */
package jacob.photoeditor.boyphotoeditor;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;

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

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Shared by both grant paths: nothing is started at 1900 ms, and by 2000 ms Main is started
     * and the splash is finishing.
     */
    private static void assertOpensMainAfterTwoSeconds(SplashActivity splash) {
        idle(1900); // setup itself moves the clock a few frames on
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withStoragePermissionOpensMainAfterTwoSecondsAndFinishes() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A permission already held is never requested.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertOpensMainAfterTwoSeconds(splash);
    }

    @Test
    public void withoutPermissionAsksWithCode201AndAGrantSchedulesTheLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(201, request.requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric queues the permission request as a started activity with this action, so it
        // has to be taken off before Main can be looked for.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // With no answer, nothing launches, however long the wait.
        idle(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The grant starts the two-second wait, which is counted from here.
        splash.onRequestPermissionsResult(201, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertOpensMainAfterTwoSeconds(splash);
    }

    @Test
    public void aDenialShowsTheToastAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drains the queued request, so the final null check concerns Main only.
        shadowOf(splash).getNextStartedActivity(); // the permission request
        splash.onRequestPermissionsResult(201, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        idle(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringTheWaitCancelsTheLaunch() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back arrives halfway through the two seconds.
        idle(1000);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        idle(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void everyScreenInflatesItsLayout() throws Exception {
        File png = new File(app.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Object[][] screens = {
                {MainActivity.class, new Intent(), R.id.btn_gallery},
                {PhotoEditActivity.class, new Intent().putExtra("imguri", png.getPath()), R.id.sticker_view},
                {PhotoPreviewActivity.class, new Intent().putExtra("imgpath", png.getPath())
                        .putExtra("fromactivity", "gallery"), R.id.imageview},
                {PhotoViewActivity.class, new Intent().putExtra("imageID", png.getPath()), R.id.displayimage},
                {PrivacyPolicyActivity.class, new Intent(), R.id.webView1},
                {StickerGridActivity.class, new Intent(), R.id.btnBack},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) s[0];
            // setClass gives each empty intent its own screen as the target.
            Intent intent = ((Intent) s[1]).setClass(app, type);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            assertNotNull(type.getSimpleName(), screen.findViewById((Integer) s[2]));
            // Every screen must still be open after setup with these extras.
            assertFalse(type.getSimpleName(), screen.isFinishing());
        }
    }
}
