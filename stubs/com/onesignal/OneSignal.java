/*
 * Stand-in for the push service's entry point (the push service is not rebuilt here: nothing is
 * received from a server). It keeps the app's opened-notification handler and, as the service does
 * when a user opens a notification, hands it that notification built from its additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public final class OneSignal {
    private static bh openedHandler;

    private OneSignal() {
    }

    public static void setNotificationOpenedHandler(bh handler) {
        openedHandler = handler;
    }

    /** Opens a notification whose additional data is the given JSON (null for none). */
    public static void openNotification(JSONObject additionalData) {
        if (openedHandler != null) {
            OSNotification notification = new OSNotification(new OSNotificationPayload(additionalData));
            openedHandler.a(new an(notification, new OSNotificationAction(am.Opened)));
        }
    }
}
