package jacob.photoeditor.sticker;

/**
 * Changes of the sticker panel: a(int) the alpha (0-255), a(float) the hue (degrees).
 */
public interface StickerEditListener {
    void a(int alpha);

    void a(float hue);
}
