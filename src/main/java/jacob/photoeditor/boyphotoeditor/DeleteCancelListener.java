/*
 * Negative button of the delete confirmation: it only dismisses the dialog, so the image and the
 * preview screen stay as they were.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.DialogInterface;

/**
 * Cancel of the delete dialog: just closes it.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final PhotoPreviewActivity previewActivity;

    DeleteCancelListener(PhotoPreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
