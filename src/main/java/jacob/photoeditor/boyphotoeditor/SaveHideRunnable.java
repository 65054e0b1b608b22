package jacob.photoeditor.boyphotoeditor;

import android.widget.Toast;

/**
 * Hides the options panel once it has slid away after a save to the gallery, and tells whether
 * the image was saved.
 */
class SaveHideRunnable extends PreviewRunnable {

    SaveHideRunnable(PhotoPreviewActivity previewActivity) {
        super(previewActivity);
    }

    @Override
    public void run() {
        super.run();
        Toast.makeText(previewActivity, previewActivity.saved ? "Image saved to gallery" : "Image could not be saved",
                Toast.LENGTH_SHORT).show();
    }
}
