/*
 * Stand-in for the photo filter engine's message callback (the engine is a renderer and is not
 * rebuilt here): the engine reports a failure through onMessage.
 */
package com.seu.magicfilter.utils;

public interface OnMessageListener {
    void onMessage(String message);
}
