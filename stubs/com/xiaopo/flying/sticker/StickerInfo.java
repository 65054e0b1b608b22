/*
 * Stand-in for the sticker canvas library's sticker info (the library is not served): its type,
 * asset path, alpha and hue.
 */
package com.xiaopo.flying.sticker;

public class StickerInfo {
    public String type;
    public String path;
    public int alpha;
    public float hue;
}
