/*
 * Full-screen, screen-on viewer for an image whose path arrives in the "imageID" extra, with back,
 * share and delete buttons. Delete removes the file, starts MainActivity as a fresh task, then
 * removes the file's MediaStore row so media listings drop it, and finally runs the back logic.
 * Back shows the interstitial if one has loaded and then closes this screen.
 */
package jacob.photoeditor.boyphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jacob.photoeditor.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;

public class PhotoViewActivity extends Activity implements View.OnClickListener {
    String imagePath;
    private InterstitialAd interstitialAd;

    /**
     * Deletes rows in the external MediaStore files table whose DATA column equals the file's
     * canonical path. If none matched and the absolute path is different, for example through a
     * symlinked folder, it tries the absolute path. The path is passed as a bound "?" argument, so
     * its characters are not read as SQL. Every exception is caught and dropped, so callers cannot
     * tell whether a row was removed.
     */
    @SuppressLint("NewApi")
    public static void deleteFromMediaStore(ContentResolver resolver, File file) {
        try {

            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                // The canonical path needs filesystem resolution that can fail, so the absolute
                // path stands in for it.
                canonicalPath = file.getAbsolutePath();
            }


            Uri filesUri = MediaStore.Files.getContentUri("external");
            int deleted = resolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?",
                    new String[]{canonicalPath});


            if (deleted == 0) {

                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    deleted = resolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?",
                            new String[]{absolutePath});
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // interstitialAd is null if its setup in onCreate threw. The catch lets the default
            // back handling still run.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back_gallary:
                onBackPressed();
                break;
            case R.id.btn_delete:
                // Same extra that onCreate stored in imagePath.
                String path = getIntent().getExtras().getString("imageID");
                File fdelete = new File(path);

                if (fdelete.exists()) {

                    // Only a successful delete starts MainActivity with CLEAR_TASK, which replaces
                    // the task's stack, and then clears the MediaStore entry for the now-removed
                    // file.
                    if (fdelete.delete()) {


                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        ContentResolver contentResolver = getContentResolver();
                        deleteFromMediaStore(contentResolver, fdelete);

                    }
                }
                // Runs in every case, including a missing file or a failed delete, so this screen
                // always closes after a delete tap.
                onBackPressed();
                break;
            case R.id.btn_share:
                String message = getResources().getString(R.string.app_name);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);

                Uri uri = Uri.fromFile(new File(imagePath));
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(shareIntent, "Share Image"));

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);


        // Window flags are set before setContentView so the layout opens already full-screen with
        // the screen kept on.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_photoview);

        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.boy_full));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

        // The intent must carry extras with "imageID", because getExtras() is used without a null
        // check.
        imagePath = getIntent().getExtras().getString("imageID");

        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded sampled down to about the screen's size.
        ScreenUtils.sampleToScreen(imagePath, options);
        // decodeFile returns null for a file it cannot decode, which leaves the ImageView empty.
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        ((ImageView) findViewById(R.id.displayimage)).setImageBitmap(bitmap);

        findViewById(R.id.btn_back_gallary).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

}
