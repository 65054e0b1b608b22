/*
 * Stand-in for the push service's notification; d is its payload.
 */
package com.onesignal;

public class OSNotification {
    public final OSNotificationPayload d;

    OSNotification(OSNotificationPayload payload) {
        this.d = payload;
    }
}
