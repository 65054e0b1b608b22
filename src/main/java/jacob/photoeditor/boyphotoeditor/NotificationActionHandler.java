/*
 * Routes a tapped OneSignal notification by the "customkey" string in its additional data. A key
 * starting with Url/url opens a Play Store details page for a package id taken from the key.
 * Web/web opens the address that follows the prefix. None/none and every other key open
 * SplashActivity. Each intent is started from the ApplicationLoader with NEW_TASK and
 * REORDER_TO_FRONT. If the routing throws anywhere outside the inner catches, the exception
 * message is toasted and SplashActivity is started instead.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

class NotificationActionHandler implements OneSignal.NotificationOpenedHandler {
    final ApplicationLoader applicationLoader;

    NotificationActionHandler(ApplicationLoader applicationLoader) {
        this.applicationLoader = applicationLoader;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Stays "none" when the payload has no additional data or the key is missing, and "none"
        // routes to the splash screen.
        String customkey = "none";
        JSONObject additionalData = result.notification.payload.additionalData;
        if (additionalData != null) {
            customkey = additionalData.optString("customkey", "none");
        }
        try {
            Uri uri;
            if (customkey.startsWith("Url") || customkey.startsWith("url")) {
                // The package id is whatever follows the last '-', so "url-com.example.app" gives
                // "com.example.app". With no '-' in the key, lastIndexOf returns -1 and the whole
                // key is used.
                uri = Uri.parse("http://play.google.com/store/apps/details?id=" + customkey.substring(customkey.lastIndexOf("-") + 1));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                try {
                    this.applicationLoader.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.applicationLoader.getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_LONG).show();
                }
            } else if (customkey.startsWith("none") || customkey.startsWith("None")) {
                Intent i = new Intent(this.applicationLoader.getApplicationContext(), SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.applicationLoader.startActivity(i);
            } else if (customkey.startsWith("Web") || customkey.startsWith("web")) {
                try {
                    // Drops the first four characters, which are the three-letter prefix plus one
                    // separator: "web " followed by an address leaves just the address. A key
                    // shorter than four characters throws here, and the empty catch below means
                    // nothing opens.
                    customkey = customkey.substring(4).trim();
                    uri = Uri.parse(customkey);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    this.applicationLoader.startActivity(webIntent);
                } catch (Exception e1) {
                }
            } else {
                Intent act = new Intent(this.applicationLoader.getApplicationContext(), SplashActivity.class);
                act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.applicationLoader.startActivity(act);
            }
        } catch (Exception e2) {
            // Fallback for any other failure. The "" + turns a null exception message into the
            // text "null" before it is toasted.
            Toast.makeText(this.applicationLoader.getApplicationContext(), "" + e2.getMessage(), Toast.LENGTH_LONG).show();
            Intent splash = new Intent(this.applicationLoader.getApplicationContext(), SplashActivity.class);
            splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.applicationLoader.startActivity(splash);
        }
    }
}
