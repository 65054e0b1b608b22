package jacob.photoeditor.boyphotoeditor;

/**
 * Hides the options panel once it has slid away after share.
 */
class ShareHideRunnable extends PreviewRunnable {

    ShareHideRunnable(PhotoPreviewActivity previewActivity) {
        super(previewActivity);
    }
}
