package jacob.photoeditor.boyphotoeditor;

/**
 * What the editor's screens hand each other: the selected sticker's type, alpha and hue, and the
 * text, colour and font (an asset path, or an absolute path) of a new text sticker.
 */
public final class EditorState {
    public static String stickerType = "";
    public static int stickerAlpha = 255;
    public static float stickerHue = 0;
    public static String text = "";
    public static int textColor = 0xFF000000;
    public static String textFont = "";

    private EditorState() {
    }
}
