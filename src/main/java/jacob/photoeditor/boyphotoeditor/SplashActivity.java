/*
 * Shows the splash layout and, once write-external-storage permission is held, opens MainActivity
 * after 2 seconds through SplashRunnable. On Android 6.0 and later without that permission, it
 * requests it with code 201; onRequestPermissionsResult then either schedules the same launch or
 * shows a toast and closes. Back cancels a pending launch and closes the splash.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class SplashActivity extends AppCompatActivity {
    Handler handler = new Handler();
    /**
     * Kept as a field so removeCallbacks in onBackPressed cancels this exact posted instance.
     */
    Runnable launchRunnable = new SplashRunnable(this);

    public void scheduleLaunch() {
        int SPLASH_DISPLAY_LENGTH = 2000;

        handler.postDelayed(launchRunnable, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Below Android 6.0 the condition never holds, so this returns true whatever the check
     * reports. A false return means a request is in flight, and its result callback takes over.
     */
    boolean checkStoragePermission() {
        boolean granted = true;

        int reqPer = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && reqPer != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
            granted = false;
        }

        return granted;
    }

    @Override
    public void onBackPressed() {
        try {
            // Removes the pending launch so MainActivity does not open after the user has left.
            handler.removeCallbacks(launchRunnable);
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (checkStoragePermission()) {
            scheduleLaunch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201:
                // An empty grantResults array, which a cancelled or interrupted request gives,
                // counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scheduleLaunch();
                } else {
                    Toast.makeText(SplashActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }
}
