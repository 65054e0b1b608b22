/*
 * Positive button of the delete confirmation. It removes the file and drops the media store entry
 * only if the delete succeeded, then closes the dialog and clears back to the home screen.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

/**
 * OK of the delete dialog: deletes the image and leaves for the home screen.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PhotoPreviewActivity previewActivity;
    private final File file;
    private final String path;

    DeleteConfirmListener(PhotoPreviewActivity previewActivity, File file, String path) {
        this.previewActivity = previewActivity;
        this.file = file;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (file.delete()) {
            PhotoViewActivity.deleteFromMediaStore(previewActivity.getContentResolver(), new File(path));
        }
        dialog.dismiss();
        Intent intent = new Intent(previewActivity, MainActivity.class);
        // CLEAR_TOP ends the activities stacked above an existing home screen, so back from home
        // does not return to the deleted image.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        previewActivity.startActivity(intent);
        previewActivity.finish();
    }
}
