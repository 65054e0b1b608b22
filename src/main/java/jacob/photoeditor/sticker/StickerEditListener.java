package jacob.photoeditor.sticker;

/**
 * Changes of the sticker panel: the alpha (0-255) and the hue (degrees).
 */
public interface StickerEditListener {
    void onAlphaChanged(int alpha);

    void onHueChanged(float hue);
}
