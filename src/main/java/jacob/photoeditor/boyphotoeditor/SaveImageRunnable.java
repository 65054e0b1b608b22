/*
 * Finishes a save by polling until the filter engine's output file exists, then burning the
 * sticker layer into it and opening the preview on that path. It reposts itself every 500 ms and
 * stops polling once the editor is finishing. A failed write shows the error message, and no
 * preview opens.
 */
package jacob.photoeditor.boyphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Waits until the filter engine's file is at path, draws the stickers onto it at the photo's scale,
 * writes it back and opens the preview.
 */
class SaveImageRunnable implements Runnable {
    final PhotoEditActivity editActivity;
    private final String path;
    private final Handler handler;

    SaveImageRunnable(PhotoEditActivity editActivity, String path, Handler handler) {
        this.editActivity = editActivity;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!new File(path).isFile()) {
            if (!editActivity.isFinishing()) {
                handler.postDelayed(this, 500);
            }
            return;
        }
        // A decoded bitmap may be immutable; a Canvas can only draw on the mutable ARGB_8888 copy.
        Bitmap photo = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(photo);
        // Stickers are laid out in the pixels of the on-screen view. Scaling by photo width over
        // view width maps them onto the full image, e.g. 2000 / 500 = 4.
        float scale = (float) photo.getWidth() / editActivity.stickerView.getWidth();
        canvas.scale(scale, scale);
        editActivity.stickerView.drawStickers(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            editActivity.onMessage(e.getMessage());
            return;
        }
        Intent intent = new Intent(editActivity, PhotoPreviewActivity.class);
        intent.putExtra("imgpath", path);
        intent.putExtra("fromactivity", "editor");
        editActivity.startActivity(intent);
    }
}
