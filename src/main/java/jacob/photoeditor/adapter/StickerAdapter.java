/*
 * Fills a grid with the images of one asset folder, each decoded from assets into a square cell,
 * and makes a tap on a cell the picker's answer. setStickers swaps in the name list and the folder
 * and asks the grid to redraw. getView reads the current folder and name for each cell and builds
 * the result that a tap hands back before the activity closes.
 */
package jacob.photoeditor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the images of one asset folder. A tap returns RESULT_OK to the picker's caller with the
 * extras "foldername" and "stickername".
 */
public class StickerAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Starts empty, so getCount is zero until setStickers runs; setStickers keeps the caller's
     * list itself.
     */
    private ArrayList<String> stickers = new ArrayList<String>();
    private String folder;

    public StickerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setStickers(ArrayList<String> stickers, String folder) {
        this.stickers = stickers;
        this.folder = folder;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(activity) : (ImageView) convertView;
        // This is 96 dp in pixels: at density 2.0 each cell is 192 × 192 pixels.
        int size = (int) (96 * activity.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new GridView.LayoutParams(size, size));
        final String name = stickers.get(position);
        // Captured per cell, so a tap reports the folder that was current when the cell was drawn.
        final String stickerFolder = folder;
        try (InputStream in = activity.getAssets().open(folder + "/" + name)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing or unreadable asset blanks the cell, so a recycled cell does not keep its
            // old image.
            imageView.setImageDrawable(null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("foldername", stickerFolder);
                data.putExtra("stickername", name);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        return imageView;
    }
}
