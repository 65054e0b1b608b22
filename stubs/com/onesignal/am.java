/*
 * Stand-in for the push service's notification action type: opened by a tap, or through an
 * action button.
 */
package com.onesignal;

public enum am {
    Opened,
    ActionTaken
}
