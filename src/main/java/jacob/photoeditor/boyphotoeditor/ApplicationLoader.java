package jacob.photoeditor.boyphotoeditor;

import android.app.Application;

import com.onesignal.OneSignal;

/**
 * The manifest's application. Registers the handler that routes opened push notifications.
 */
public class ApplicationLoader extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationActionHandler(this)).init();
    }
}
