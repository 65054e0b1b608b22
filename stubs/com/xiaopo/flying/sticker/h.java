/*
 * Stand-in for the sticker canvas library's listener (the library is not served): a(e) on a tap
 * on a sticker, a() on a tap on no sticker that ends a selection.
 */
package com.xiaopo.flying.sticker;

public interface h {
    void a(e sticker);

    void a();
}
