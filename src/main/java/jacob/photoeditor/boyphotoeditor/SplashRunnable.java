/*
 * Delayed launch step of the splash screen. It starts MainActivity and finishes the SplashActivity
 * so that back does not return to the splash.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.Intent;

class SplashRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        Intent i = new Intent(this.splashActivity, MainActivity.class);
        this.splashActivity.startActivity(i);
        this.splashActivity.finish();
    }
}
