/*
 * Stand-in for the sticker canvas library's listener (the library is not served): onStickerClick on
 * a tap on a sticker, onStickerDeselected on a tap on no sticker that ends a selection.
 */
package com.xiaopo.flying.sticker;

public interface OnStickerClickListener {
    void onStickerClick(Sticker sticker);

    void onStickerDeselected();
}
