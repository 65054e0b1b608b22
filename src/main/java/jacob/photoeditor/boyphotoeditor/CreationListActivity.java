/*
 * Lists saved creations as a grid of thumbnails and opens the tapped one by its absolute path.
 * onCreate wires the views once. onResume rebuilds the file list from the app-named folder on
 * external storage, sorts it and gives the grid a new adapter, so files added or deleted elsewhere
 * show on return. The adapter and the click handler share the one list, so a position means the
 * same file in both.
 */
package jacob.photoeditor.boyphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * My creations: the images saved in <external storage>/<app_name>/, newest first. A tap opens
 * PhotoViewActivity; the list is read again each time the screen is shown.
 */
public class CreationListActivity extends Activity implements AdapterView.OnItemClickListener {
    GridView grid;
    final List<File> images = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_list);
        findViewById(R.id.btn_back_creation).setOnClickListener(new CreationListClickListener(this));
        grid = (GridView) findViewById(R.id.grid_creations);
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        images.clear();
        // listFiles gives null when the folder is missing or unreadable, which leaves the grid
        // empty; every entry is listed, not only images.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            images.addAll(Arrays.asList(files));
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so the larger timestamp comes first: a file modified
                // at 2000 sorts before one at 1000.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        grid.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                int size = (int) (110 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, which is a sixteenth of the
                // pixels: a 4000 × 3000 photo becomes 1000 × 750 for a 110 dp cell.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return imageView;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("imageID", images.get(position).getAbsolutePath());
        startActivity(intent);
    }
}
