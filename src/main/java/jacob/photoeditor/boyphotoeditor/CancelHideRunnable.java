package jacob.photoeditor.boyphotoeditor;

/**
 * Hides the options panel once it has slid away after cancel.
 */
class CancelHideRunnable extends PreviewRunnable {

    CancelHideRunnable(PhotoPreviewActivity previewActivity) {
        super(previewActivity);
    }
}
