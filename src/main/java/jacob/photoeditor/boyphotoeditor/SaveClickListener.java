/*
 * Header save button. All the save logic stays in the editor's saveImage, so this listener holds
 * only the activity reference.
 */
package jacob.photoeditor.boyphotoeditor;

import android.view.View;

/**
 * Saves the edited photo.
 */
class SaveClickListener implements View.OnClickListener {
    final PhotoEditActivity editActivity;

    SaveClickListener(PhotoEditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onClick(View v) {
        editActivity.saveImage();
    }
}
