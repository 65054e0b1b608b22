/*
 * Shows one image whose path comes from the intent, with an options panel that slides up to share
 * it, delete it, or move it into a folder named after the app on external storage. The
 * "fromactivity" extra sets the panel's travel distance (132dp for "gallery", 192dp otherwise) and
 * hides the save option; a successful save switches that field to "gallery". The More/Cancel
 * button text is the panel's open/closed state. Every close animates the panel down and then posts
 * a runnable on handler once the slide has ended. Back with the panel open only closes it;
 * otherwise it shows a loaded interstitial ad and returns to MainActivity.
 */
package jacob.photoeditor.boyphotoeditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jacob.photoeditor.utils.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PhotoPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout optionsLayout;
    /**
     * Its text, "Cancel" while the panel is open and "More..." while it is closed, is what onClick
     * reads to decide whether to open or close the panel.
     */
    TextView moreButton;
    String imagePath;
    /**
     * Must be non-null, because equals is called on it in onCreate and on every show or hide.
     * "gallery" selects the shorter 132dp slide.
     */
    String fromActivity;
    InterstitialAd interstitialAd;
    /**
     * Set only by copyFile, after every byte has been copied.
     */
    boolean saved = false;
    /**
     * Bound to the looper of the thread that builds the activity, so delayed steps run on the UI
     * thread.
     */
    Handler handler = new Handler();
    Runnable pendingRunnable = new PreviewRunnable(this);

    /**
     * Puts the panel below its resting place by the full offset, then after 600ms animates it up
     * over 400ms. OvershootInterpolator(1) carries it slightly past the rest position before it
     * settles.
     */
    private void showOptions() {
        int translation_y;

        if (fromActivity.equals("gallery")) {
            translation_y = ScreenUtils.dpToPx(132);
        } else {
            translation_y = ScreenUtils.dpToPx(192);
        }

        optionsLayout.setTranslationY(translation_y);
        optionsLayout.animate()
                .translationY(0.0f)
                .setInterpolator(new OvershootInterpolator(1))
                .setStartDelay(600)
                .setDuration(400).start();
    }

    /**
     * Reverse of showOptions: starts at rest (0) and slides down by the offset. The slide ends
     * 300ms + 400ms = 700ms after the call, which is the delay callers use for their follow-up
     * runnables. The view stays VISIBLE here; only its translation changes.
     */
    private void hideOptions() {
        int translation_y;

        if (fromActivity.equals("gallery")) {
            translation_y = ScreenUtils.dpToPx(132);
        } else {
            translation_y = ScreenUtils.dpToPx(192);
        }

        optionsLayout.setTranslationY(0);
        optionsLayout.animate()
                .translationY(translation_y)
                .setInterpolator(new OvershootInterpolator(1))
                .setStartDelay(300)
                .setDuration(400).start();
    }

    /**
     * The positive button's DeleteConfirmListener receives both the File and its path. The
     * dialog's window attributes are adjusted after show().
     */
    public void confirmDelete(String path) {
        final File f = new File(path);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AppDialogTheme);
        builder.setMessage("Are you sure to delete this video?");
        builder.setPositiveButton("OK", new DeleteConfirmListener(this, f, path));

        builder.setNegativeButton("Cancel", new DeleteCancelListener(this));
        Dialog confirmDialog = builder.create();
        confirmDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confirmDialog.getWindow().getAttributes());

        // At 720 or more in ScreenUtils' width units, the dialog is fixed at 320dp wide. Otherwise
        // it fills the width with a side margin. horizontalMargin is a fraction of the screen
        // width, so 8dp is divided by the width: if 8dp is 16px on a 480px screen, that gives
        // 16/480 ≈ 0.033.
        if (ScreenUtils.getScreenWidth() >= 720) {
            lp.width = ScreenUtils.dpToPx(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = (float) ScreenUtils.dpToPx(8) / ScreenUtils.getScreenWidth();
        }

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        confirmDialog.getWindow().setAttributes(lp);
    }

    // Moves the image to outputPath and remembers the new location.
    public void copyFile(String inputPath, String outputPath) throws IOException {
        // If opening either stream throws, nothing is deleted or updated, and the IOException
        // reaches the caller.
        FileChannel inChannel = null, outChannel = null;
        File inputFile = new File(inputPath);
        File outputFile = new File(outputPath);

        try {
            inChannel = new FileInputStream(inputFile).getChannel();
            outChannel = new FileOutputStream(outputFile).getChannel();
            long offset = 0;
            long fileSize = inChannel.size();
            long bytesTransferred;
            do {
                // transferFrom may write fewer bytes than requested, so the loop resumes from the
                // new offset until fileSize bytes are written. For example, a 5000-byte file might
                // be copied as 4096 bytes and then 904. An empty file transfers 0 bytes and exits
                // at once, since 0 >= 0.
                bytesTransferred = outChannel.transferFrom(inChannel, offset, fileSize - offset);
                offset += bytesTransferred;
                if (offset >= fileSize) {
                    break;
                }
            } while (true);
            // Reached only after a full copy. The source is removed, and later share and delete
            // actions use the new path.
            inputFile.delete();
            imagePath = outputPath;
            saved = true;
        } finally {
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
    }

    @Override
    public void onBackPressed() {
        // An open panel is closed instead of leaving the screen. BackHideRunnable gets its own
        // handler and runs 700ms later, when the slide has finished.
        if (optionsLayout.getVisibility() == View.VISIBLE) {
            moreButton.setText("More...");
            hideOptions();
            Handler smalldelay_handler = new Handler();
            smalldelay_handler.postDelayed(new BackHideRunnable(this, smalldelay_handler), 700);
        } else {
            try {
                // interstitialAd is null if its setup in onCreate threw. The catch covers that as
                // well as any ad failure, so navigation still happens.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } catch (Exception e) {
            }

            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities
            // above it. finish() also ends this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                if (moreButton.getText().equals("Cancel")) {
                    moreButton.setText("More...");
                    hideOptions();
                    handler.postDelayed(new CancelHideRunnable(this), 700);
                } else {
                    optionsLayout.setVisibility(View.VISIBLE);
                    showOptions();
                    moreButton.setText("Cancel");
                }
                break;
            case R.id.tv_share:
                String message = getResources().getString(R.string.app_name);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
                // Shares the current imagePath, which after a save is the moved copy in the app
                // folder.
                Uri uri = Uri.fromFile(new File(imagePath));
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                moreButton.setText("More...");
                hideOptions();
                handler.postDelayed(new ShareHideRunnable(this), 700);
                break;
            case R.id.tv_delete:
                confirmDelete(imagePath);
                break;
            case R.id.tv_savegallery:

                // The target is <external storage>/<app name>/IMG_<current time in ms>.jpg, and
                // the folder is created on first use.
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + getResources().getString(R.string.app_name));

                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                String fname = "IMG_" + System.currentTimeMillis() + ".jpg";

                try {
                    copyFile(imagePath, myDir.getAbsolutePath() + "/" + fname);
                    // Only after a full copy: from here on, show and hide use the 132dp offset and
                    // save cannot be picked again. A failed copy leaves save to be tried again.
                    fromActivity = "gallery";
                    findViewById(R.id.tv_savegallery).setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The panel closes whether or not the copy worked. The follow-up runnable runs
                // 2000ms later instead of the usual 700ms.
                moreButton.setText("More...");
                hideOptions();

                handler.postDelayed(new SaveHideRunnable(this), 2000);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_photo_view);

        ImageView displayImage = (ImageView) findViewById(R.id.imageview);

        imagePath = getIntent().getStringExtra("imgpath");
        fromActivity = getIntent().getStringExtra("fromactivity");

        // Decoded sampled down to about the screen's size. decodeFile returns null for a file it
        // cannot decode, which leaves the ImageView empty.
        BitmapFactory.Options options = new BitmapFactory.Options();
        ScreenUtils.sampleToScreen(imagePath, options);
        displayImage.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));

        optionsLayout = ((LinearLayout) findViewById(R.id.ll_option));
        // Hidden until More is first tapped, which makes it VISIBLE before animating it in.
        optionsLayout.setVisibility(View.GONE);

        moreButton = (TextView) findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);

        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);

        findViewById(R.id.tv_savegallery).setOnClickListener(this);

        if (fromActivity.equals("gallery")) {
            findViewById(R.id.tv_savegallery).setVisibility(View.GONE);
        }

        // Ad failures are ignored so the screen still works without ads. The interstitial loaded
        // here is shown on back.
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
    }
}
