/*
 * Stand-in for the push service's notification action; a is its type.
 */
package com.onesignal;

public class OSNotificationAction {
    public final am a;

    OSNotificationAction(am type) {
        this.a = type;
    }
}
