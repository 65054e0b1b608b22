/*
 * Stand-in for the sticker canvas library's drawable sticker (the library is not served); c is the
 * info the app keeps with it.
 */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class b extends e {
    public f c;
    private Drawable drawable;

    public b(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /** Swaps the drawable; the sticker keeps its place. */
    public void a(Drawable drawable) {
        this.drawable = drawable;
    }
}
