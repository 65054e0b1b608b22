/*
 * Stand-in for the push service's notification payload; d is the sender's additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public final JSONObject d;

    OSNotificationPayload(JSONObject additionalData) {
        this.d = additionalData;
    }
}
