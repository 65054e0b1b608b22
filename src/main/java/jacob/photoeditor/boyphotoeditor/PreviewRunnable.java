package jacob.photoeditor.boyphotoeditor;

import android.view.View;

/**
 * Runs once the options panel has slid away: hides it.
 */
class PreviewRunnable implements Runnable {
    final PhotoPreviewActivity previewActivity;

    PreviewRunnable(PhotoPreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void run() {
        previewActivity.optionsLayout.setVisibility(View.GONE);
    }
}
