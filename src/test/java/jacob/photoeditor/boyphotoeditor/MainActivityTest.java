/*
 * Drives the home screen through Robolectric, following each button to the intent it starts and,
 * where the app goes on, into the next screen. Helpers build MainActivity, write a small red PNG
 * as the picked image, feed results back through the shadow activity and poll the main looper. The
 * gallery test runs uCrop's real activity and the camera test installs a media store provider. The
 * network and notification tests set connectivity or call OneSignal's open path, so the app's
 * handlers react as they would on a device.
 */
package jacob.photoeditor.boyphotoeditor;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.onesignal.OneSignal;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric builds the application from the manifest, which makes it the app's
     * ApplicationLoader, as the notification test checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Below target SDK 30 the framework swaps a camera's file Uri for the one the media store
     * answers to a scan of that file; the host has no media store. This one answers the file's
     * own Uri, so the intent keeps the Uri the app set.
     */
    public static class FileMediaStore extends ContentProvider {
        /**
         * call receives the scanned file's path as its argument and answers with the file Uri of
         * that same path under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        /**
         * The provider holds no data: it starts without setup, and every other operation returns
         * null or zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * setup runs create, start, post-create, resume and visible, so the buttons are wired before a
     * test clicks them.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static File writePng(File file) throws Exception {
        // A 120 × 90 opaque red bitmap, saved losslessly at quality 100, so the file decodes as a
        // valid image.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Clicks the gallery, checks the chooser and picks the file; returns uCrop's request. */
    private static IntentForResult pickInGallery(MainActivity main, File picked) {
        main.findViewById(R.id.btn_gallery).performClick();
        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // 11 is the app's request code for the gallery chooser; the GET_CONTENT intent sits inside
        // the chooser's EXTRA_INTENT.
        assertEquals(11, chooser.requestCode);
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // Answers the chooser with the file's Uri as data, the shape a gallery result has; the app
        // must then start uCrop.
        shadowOf(main).receiveResult(chooser.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 800 rounds with a 25 ms sleep each, about 20 s, idling the main looper every round
        // so that work posted back to it is delivered.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) { // uCrop works on real threads
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fails the test when the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Started activities queue up on the application shadow; each call takes the oldest, and null
     * means none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a Wi-Fi network whose connected flag follows online, so the app's connectivity
        // check sees the chosen state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    @Test
    public void galleryPickGoesThroughTheRealCropIntoTheEditor() throws Exception {
        MainActivity main = main();
        IntentForResult crop = pickInGallery(main, writePng(new File(app.getCacheDir(), "picked.png")));

        // The real uCrop activity is built from the intent the app sent, so its input and output
        // Uris are exactly the app's.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView cropView = (UCropView) cropScreen.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // Waits until uCrop's view holds a decoded bitmap before the crop menu item is clicked.
        waitFor(() -> cropView.getCropImageView().getViewBitmap() != null);
        shadowOf(cropScreen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(cropScreen::isFinishing);
        assertEquals(RESULT_OK, shadowOf(cropScreen).getResultCode());

        // Hands uCrop's real result intent to the home screen, which must then start the editor
        // with the cropped file's path.
        shadowOf(main).receiveResult(crop.intent, RESULT_OK, shadowOf(cropScreen).getResultIntent());
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), editor.getComponent().getClassName());
        // The app writes the crop to sample_image.jpg in the cache directory; the editor gets the
        // plain path under imguri, and the file must decode.
        File cropped = new File(app.getCacheDir(), "sample_image.jpg");
        assertEquals(cropped.getPath(), editor.getStringExtra("imguri"));
        assertNotNull(BitmapFactory.decodeFile(cropped.getPath()));
    }

    @Test
    public void cameraWithPermissionCapturesIntoTheFileThatGoesToTheCrop() throws Exception {
        // Installs FileMediaStore under the media store authority, so the camera intent keeps the
        // app's file Uri in output.
        Robolectric.setupContentProvider(FileMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main();
        // With the permission already granted, the click goes straight to the capture intent, with
        // no permission request.
        main.findViewById(R.id.btn_camera).performClick();
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, camera.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        assertEquals(Uri.fromFile(main.cameraImageFile), camera.intent.getParcelableExtra("output"));

        // Writes the PNG into the requested file before reporting RESULT_OK with no data intent;
        // the app must read the file it asked for.
        writePng(main.cameraImageFile);
        shadowOf(main).receiveResult(camera.intent, RESULT_OK, null);
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri input = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        assertEquals(main.cameraImageFile.getAbsolutePath(), input.getPath());
    }

    @Test
    public void rateOpensTheStoreAndTheWebPageWhenNoStoreApp() {
        MainActivity main = main();
        // Activity checking is off at this point, so the store intent is recorded even though
        // nothing could open it.
        main.findViewById(R.id.btn_rateus).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        // Only a browser is installed: the market link finds no activity.
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here on, startActivity throws ActivityNotFoundException for an intent with no
        // matching activity, so the app's fallback to the web page runs.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.btn_rateus).performClick();
        Uri page = nextStarted().getData();
        assertEquals("http", page.getScheme());
        assertEquals("/store/apps/details", page.getPath());
        assertEquals(app.getPackageName(), page.getQueryParameter("id"));
    }

    @Test
    public void shareOffersTheMessageWithThePackageName() {
        MainActivity main = main();
        main.findViewById(R.id.btn_share_link).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the share_message string with the package name appended and no
        // separator.
        assertEquals(app.getString(R.string.share_message) + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        MainActivity main = main();
        main.findViewById(R.id.btn_moreapp).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
        assertEquals("/store/apps/developer", page.getData().getPath());
    }

    @Test
    public void privacyPolicyLoadsTheRemotePageAndLeavesThroughBack() {
        // Online must be set before the activity is built, because the page is chosen during
        // setup.
        setOnline(true);
        MainActivity main = main();
        main.findViewById(R.id.privacypolicy).performClick();
        Intent open = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), open.getComponent().getClassName());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, open).setup().get();
        WebView webView = (WebView) policy.findViewById(R.id.webView1);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));
        // The progress dialog shows while the page loads; calling the WebViewClient's
        // onPageFinished directly ends the load, which must dismiss it.
        assertTrue(policy.progressDialog.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(policy.progressDialog.isShowing());

        policy.findViewById(R.id.fback).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void openedNotificationIsRoutedByTheHandlerRegisteredAtStart() throws Exception {
        assertTrue(app instanceof ApplicationLoader);
        // A customkey made of url- and a package id leads to a store intent for that id. The
        // intent carries NEW_TASK, since it is started from outside an activity.
        OneSignal.openNotification(new JSONObject().put("customkey", "url-com.example.game"));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.example.game", store.getData().getQueryParameter("id"));
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void cropErrorShowsItsMessage() throws Exception {
        MainActivity main = main();
        IntentForResult crop = pickInGallery(main, writePng(new File(app.getCacheDir(), "picked.png")));
        // RESULT_ERROR with an exception under EXTRA_ERROR; the app must show that exception's
        // message as a toast.
        shadowOf(main).receiveResult(crop.intent, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("crop failed")));
        assertEquals("crop failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraWithoutPermissionAsksAndADenialCloses() {
        MainActivity main = main();
        main.findViewById(R.id.btn_camera).performClick();
        // Without the permission, the click requests it with code 201. Robolectric records the
        // request and also starts the permission activity for a result.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        assertEquals(201, ask.requestCode);
        main.onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void offlinePolicyShowsTheBundledPageAndTheToast() throws Exception {
        setOnline(false);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = (WebView) policy.findViewById(R.id.webView1);
        // Offline, the bundled asset page is loaded; opening the asset proves that it ships with
        // the build.
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(webView).getLastLoadedUrl());
        app.getAssets().open("Privacypolicy.html").close();
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationKeysRouteToTheirPages() throws Exception {
        // A customkey that starts with web and a space opens the rest as a web address.
        OneSignal.openNotification(new JSONObject().put("customkey", "web https://example.org/news"));
        assertEquals("https://example.org/news", nextStarted().getDataString());
        // A key with no known prefix, a payload without customkey and a null payload all fall back
        // to the splash screen.
        for (JSONObject toSplash : new JSONObject[]{new JSONObject().put("customkey", "none"),
                new JSONObject().put("other", "x"), null}) {
            OneSignal.openNotification(toSplash);
            assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // Each open starts exactly one activity, so after the four checks the queue is empty.
        assertNull(nextStarted());
    }
}
