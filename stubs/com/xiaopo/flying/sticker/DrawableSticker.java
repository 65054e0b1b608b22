/*
 * Stand-in for the sticker canvas library's drawable sticker (the library is not served); info is
 * what the app keeps with it.
 */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    public StickerInfo info;
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /** Swaps the drawable; the sticker keeps its place. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
