/*
 * Stand-in for the push service's opened-notification handler type (the push service is not
 * rebuilt here). OneSignal.openNotification hands each opened notification to the registered one.
 */
package com.onesignal;

public interface bh {
    void a(an result);
}
