package jacob.photoeditor.boyphotoeditor;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hands the decoded photo to the filter engine, fits the photo and sticker views to the photo's
 * shape inside their frame, and hides the loader. Waits on the handler until the frame is laid out.
 */
class ImageLoadRunnable implements Runnable {
    final PhotoEditActivity editActivity;
    private final Bitmap bitmap;
    private final GLSurfaceView surfaceView;
    private final Handler handler;

    ImageLoadRunnable(PhotoEditActivity editActivity, Bitmap bitmap, GLSurfaceView surfaceView, Handler handler) {
        this.editActivity = editActivity;
        this.bitmap = bitmap;
        this.surfaceView = surfaceView;
        this.handler = handler;
    }

    @Override
    public void run() {
        View frame = (View) surfaceView.getParent();
        if (frame.getWidth() == 0 || frame.getHeight() == 0) {
            handler.postDelayed(this, 100);
            return;
        }
        editActivity.filterEngine.setImage(bitmap);
        float scale = Math.min((float) frame.getWidth() / bitmap.getWidth(), (float) frame.getHeight() / bitmap.getHeight());
        fit(surfaceView, scale);
        fit(editActivity.stickerView, scale);
        editActivity.hideLoader();
    }

    private void fit(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.round(bitmap.getWidth() * scale);
        params.height = Math.round(bitmap.getHeight() * scale);
        view.setLayoutParams(params);
    }
}
