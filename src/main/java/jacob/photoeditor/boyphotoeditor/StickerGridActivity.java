/*
 * Shows a grid of sticker images organized into category folders under the app's assets. Each
 * category button sets the title text and hands that folder's file names to StickerAdapter
 * together with the folder name. The grid starts on the "cap" folder. loadStickerNames returns
 * null for an empty, missing or unreadable folder, and in that case the grid keeps the previous
 * category's stickers while the title shows the new name.
 */
package jacob.photoeditor.boyphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import jacob.photoeditor.adapter.StickerAdapter;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NewApi")
public class StickerGridActivity extends Activity implements View.OnClickListener {
    GridView stickerGrid;
    StickerAdapter stickerAdapter;
    TextView titleText;

    /**
     * Called from onCreate after setContentView and before any click listener is attached, so the
     * grid, adapter and title view exist by the time onClick can run.
     */
    private void initViews() {
        stickerGrid = (GridView) findViewById(R.id.tattooGrid);
        stickerAdapter = new StickerAdapter(this);
        stickerGrid.setAdapter(stickerAdapter);

        // Same folder as the Cap button, so the screen opens already showing caps.
        ArrayList<String> stickerNamesList = loadStickerNames("cap");

        if (stickerNamesList != null) {
            stickerAdapter.setStickers(stickerNamesList, "cap");
        }
        titleText = (TextView) findViewById(R.id.txt_title);
    }

    /**
     * AssetManager.list gives the entries directly inside the folder, for example each file name
     * under "beard". The null result lets callers leave the current grid as it is.
     */
    private ArrayList<String> loadStickerNames(String folder) {
        ArrayList<String> stickerNames = new ArrayList<String>();

        try {
            String[] names = getAssets().list(folder);

            // A folder that does not exist in the assets lists as empty here, so it is treated
            // like an empty one.
            if (names == null || names.length <= 0) {
                return null;
            } else {
                Collections.addAll(stickerNames, names);
            }
        } catch (Exception e) {
            // An IOException or any other failure while listing is treated the same as an empty
            // folder.
            return null;
        }

        return stickerNames;
    }

    /**
     * Replaces the adapter's stickers only when the folder listing is non-empty.
     */
    void showStickers(String folder) {

        ArrayList<String> stickerNamesList = loadStickerNames(folder);

        if (stickerNamesList != null) {
            stickerAdapter.setStickers(stickerNamesList, folder);
        }
    }

    /**
     * Adds nothing to the default, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The title is set before loading, so it changes even when the folder has no stickers.
        // Folder strings must match asset directory names exactly, and these differ from the
        // button ids in places: btn_gogles loads "goggles", btn_mustach loads "mustache", and the
        // title "Rajasthani" loads "rajsthani".
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            // Every category case follows the same pattern: set the display title, then call
            // showStickers with that category's asset folder.
            case R.id.btn_beard:
                titleText.setText("Beard");
                showStickers("beard");
                break;
            case R.id.btn_mustach:
                titleText.setText("Mustache");
                showStickers("mustache");
                break;
            case R.id.btn_gogles:
                titleText.setText("Goggles");
                showStickers("goggles");
                break;
            case R.id.btn_hair:
                titleText.setText("Hair");
                showStickers("hair");
                break;
            case R.id.btn_cap:
                titleText.setText("Cap");
                showStickers("cap");
                break;
            case R.id.btn_candy:
                titleText.setText("Candy");
                showStickers("candy");
                break;
            case R.id.btn_comic:
                titleText.setText("Comic");
                showStickers("comic");
                break;
            case R.id.btn_crown:
                titleText.setText("Crown");
                showStickers("crown");
                break;
            case R.id.btn_ear:
                titleText.setText("Ear");
                showStickers("ear");
                break;
            case R.id.btn_eye:
                titleText.setText("Eye");
                showStickers("eye");
                break;
            case R.id.btn_emoji:
                titleText.setText("Emoji");
                showStickers("emoji");
                break;
            case R.id.btn_lips:
                titleText.setText("Lips");
                showStickers("lips");
                break;
            case R.id.btn_love:
                titleText.setText("Love");
                showStickers("love");
                break;
            case R.id.btn_monster:
                titleText.setText("Monster");
                showStickers("monster");
                break;
            case R.id.btn_mouth:
                titleText.setText("Mouth");
                showStickers("mouth");
                break;
            case R.id.btn_sticker:
                titleText.setText("Sticker");
                showStickers("sticker");
                break;
            case R.id.btn_sixpack:
                titleText.setText("Sixpack");
                showStickers("sixpack");
                break;
            case R.id.btn_punjabi:
                titleText.setText("Punjabi");
                showStickers("punjabi");
                break;
            case R.id.btn_rajsthani:
                titleText.setText("Rajasthani");
                showStickers("rajsthani");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sticker_grid);
        initViews();

        // An ad load failure is ignored so the sticker grid still works without ads.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

        // The ids registered here match onClick's cases one for one: back plus 19 categories. A
        // category added to onClick needs a matching registration here to receive clicks.
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn_cap).setOnClickListener(this);
        findViewById(R.id.btn_punjabi).setOnClickListener(this);
        findViewById(R.id.btn_rajsthani).setOnClickListener(this);
        findViewById(R.id.btn_beard).setOnClickListener(this);
        findViewById(R.id.btn_gogles).setOnClickListener(this);
        findViewById(R.id.btn_mustach).setOnClickListener(this);
        findViewById(R.id.btn_hair).setOnClickListener(this);
        findViewById(R.id.btn_candy).setOnClickListener(this);
        findViewById(R.id.btn_comic).setOnClickListener(this);
        findViewById(R.id.btn_crown).setOnClickListener(this);
        findViewById(R.id.btn_ear).setOnClickListener(this);
        findViewById(R.id.btn_emoji).setOnClickListener(this);
        findViewById(R.id.btn_eye).setOnClickListener(this);
        findViewById(R.id.btn_lips).setOnClickListener(this);
        findViewById(R.id.btn_love).setOnClickListener(this);
        findViewById(R.id.btn_monster).setOnClickListener(this);
        findViewById(R.id.btn_mouth).setOnClickListener(this);
        findViewById(R.id.btn_sixpack).setOnClickListener(this);
        findViewById(R.id.btn_sticker).setOnClickListener(this);

    }

}
