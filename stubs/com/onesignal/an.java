/*
 * Stand-in for the push service's opened-notification result: the notification (a) and the
 * action the user took on it (b).
 */
package com.onesignal;

public class an {
    public final OSNotification a;
    public final OSNotificationAction b;

    an(OSNotification notification, OSNotificationAction action) {
        this.a = notification;
        this.b = action;
    }
}
