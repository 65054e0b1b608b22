package jacob.photoeditor.boyphotoeditor;

import android.widget.Toast;

/**
 * Shows a message of the filter engine on the UI thread.
 */
class ShowMessageRunnable implements Runnable {
    final PhotoEditActivity editActivity;
    private final String message;

    ShowMessageRunnable(PhotoEditActivity editActivity, String message) {
        this.editActivity = editActivity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(editActivity, message, Toast.LENGTH_LONG).show();
    }
}
