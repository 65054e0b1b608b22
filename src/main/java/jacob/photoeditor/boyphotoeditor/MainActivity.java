/*
 * Home screen that gets a photo from the gallery or the camera, crops it with UCrop and passes the
 * cropped file to PhotoEditActivity; other buttons rate or share the app, open a store page or
 * list saved creations. onClick routes each button. Gallery and camera results arrive in
 * onActivityResult, which starts UCrop writing to one fixed cache file, and the crop outcome
 * returns to the same method and goes to handleCropResult or handleCropError. The camera path
 * needs cameraImageFile, set in onCreate, and the camera permission; when the permission is
 * requested, onRequestPermissionsResult opens the camera itself once it is granted.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Request codes that tell results apart in onActivityResult; they must differ from each other
     * and from UCrop.REQUEST_CROP, which is checked in the same chain.
     */
    private final int galleryRequestCode = 11;
    private final int cameraRequestCode = 12;
    /**
     * Where the camera app writes its photo. onCreate sets it, and onActivityResult reads it back
     * as the crop input, so openCamera must not run before onCreate.
     */
    File cameraImageFile;


    /**
     * Turns a finished crop into an edit session; with no output URI it only shows a toast and
     * stays on this screen.
     */
    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Intent i = new Intent(MainActivity.this, PhotoEditActivity.class);
            // Sends a plain file path (getPath, no scheme) under the key "imguri", which
            // PhotoEditActivity reads and decodes as a file.
            i.putExtra("imguri", resultUri.getPath());
            startActivity(i);
        } else {
            Toast.makeText(MainActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picked image's content URI comes back to onActivityResult under galleryRequestCode,
     * where it becomes the crop input.
     */
    private void openGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(
                Intent.createChooser(i, "Select Picture"),
                galleryRequestCode);
    }


    /**
     * Shows UCrop's own error message when it supplies a Throwable, and a generic string
     * otherwise.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(MainActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MainActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to cameraImageFile, so the camera
        // branch of onActivityResult reads that file and not the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        startActivityForResult(intent, cameraRequestCode);
    }


    private void openDeveloperPage() {
        try {
            Uri uri = Uri
                    .parse("https://play.google.com/store/apps/developer?id=Example+Studio");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // If no activity accepts the flagged intent, it retries with a plain ACTION_VIEW; if
            // that also fails, the outer catch shows the toast.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Please Install Google Play Store!", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void rateApp() {
        // Tries the market: scheme first and falls back to the web details page when no app
        // handles that scheme.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is the share_message string with the package name appended directly
        // after it.
        share.putExtra(
                Intent.EXTRA_TEXT,
                getResources().getString(R.string.share_message)
                        + getPackageName());
        startActivity(Intent.createChooser(share, "share via"));
    }


    /**
     * Returns true when the camera may be used now. Below Android M, permissions are granted at
     * install, so the check passes. Otherwise it returns false and starts a request whose answer
     * arrives later in onRequestPermissionsResult.
     */
    boolean checkCameraPermission() {
        boolean status;
        boolean permissionMissing = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !permissionMissing) {
            status = true;
        } else {
            // Camera permission is not granted yet, so ask for it
            status = false;
            // The request code 201 must match the case in onRequestPermissionsResult, or the
            // camera would not open after the grant.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{android.Manifest.permission.CAMERA},
                    201);
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and UCrop.RESULT_ERROR are handled; a cancelled picker, camera or crop
        // does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                // Get the uri from data
                final Uri selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    // Gallery and camera crops write to the same cache file name, so each new crop
                    // replaces the previous output.
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "sample_image.jpg"));
                    UCrop.of(selectedImageUri, destinationUri)
                            .start(MainActivity.this);
                } else {
                    Toast.makeText(MainActivity.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "sample_image.jpg"));
                Uri inputUri = Uri.parse("file://" + cameraImageFile.getAbsolutePath());
                UCrop.of(inputUri, destinationUri)
                        .start(MainActivity.this);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rateus:
                rateApp();
                break;
            case R.id.btn_share_link:
                shareApp();
                break;
            case R.id.btn_moreapp:
                openDeveloperPage();
                break;
            case R.id.btn_gallery:
                openGallery();
                break;
            case R.id.btn_camera:
                // Returns false while a permission request is pending; the camera then opens from
                // onRequestPermissionsResult.
                if (checkCameraPermission()) {
                    openCamera();
                }
                break;
            case R.id.btn_imgs:
                startActivity(new Intent(MainActivity.this, CreationListActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // Ad loading is wrapped so a missing view or an ad failure cannot stop the screen from
            // being set up.
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }


        // The external storage file is used only when the storage is mounted; otherwise the file
        // goes in the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cameraImageFile = new File(Environment.getExternalStorageDirectory(), "temp_img.jpg");
        } else {
            cameraImageFile = new File(getFilesDir(), "temp_img.jpg");
        }

        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_imgs).setOnClickListener(this);
        findViewById(R.id.btn_rateus).setOnClickListener(this);
        findViewById(R.id.btn_share_link).setOnClickListener(this);
        findViewById(R.id.btn_moreapp).setOnClickListener(this);
        findViewById(R.id.privacypolicy).setOnClickListener(new PrivacyPolicyListener(MainActivity.this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 201:
                // An empty grantResults array counts as a denial, and a denial closes this screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(MainActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
