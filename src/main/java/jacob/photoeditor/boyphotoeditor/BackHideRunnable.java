package jacob.photoeditor.boyphotoeditor;

import android.os.Handler;

/**
 * Hides the options panel once it has slid away after back.
 */
class BackHideRunnable extends PreviewRunnable {
    final Handler handler;

    BackHideRunnable(PhotoPreviewActivity previewActivity, Handler handler) {
        super(previewActivity);
        this.handler = handler;
    }
}
