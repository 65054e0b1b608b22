/*
 * Reports whether the device has a usable network. A single shared instance asks the system
 * connectivity service for the active network and keeps the last answer in a field.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    static Context appContext;
    private static ConnectivityChecker instance = new ConnectivityChecker();
    ConnectivityManager connectivityManager;
    /**
     * Last computed result. If the service lookup throws, isConnected logs the error and returns
     * this stored value, which is false before any successful check.
     */
    boolean connected = false;

    public static ConnectivityChecker getInstance(Context ctx) {
        appContext = ctx;
        return instance;
    }

    public boolean isConnected(Context context) {
        try {
            this.connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
            // Connected only when there is an active network that reports both available and
            // connected. A null result, meaning no active network, gives false.
            if ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.isConnected())) {
                this.connected = true;
            } else {
                this.connected = false;
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return this.connected;
    }
}
