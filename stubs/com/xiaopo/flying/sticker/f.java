/*
 * Stand-in for the sticker canvas library's sticker info (the library is not served): a type,
 * b asset path, c alpha, d hue.
 */
package com.xiaopo.flying.sticker;

public class f {
    public String a;
    public String b;
    public int c;
    public float d;
}
