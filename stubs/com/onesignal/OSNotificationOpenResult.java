/*
 * Stand-in for the push service's opened-notification result: the notification the user opened.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public final OSNotification notification;

    OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
