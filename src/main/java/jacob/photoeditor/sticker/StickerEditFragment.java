/*
 * A panel with two seek bars for the selected sticker, alpha 0–255 and hue 0–360, kept in step
 * with EditorState in both directions. The bars are built in onCreateView and filled from
 * EditorState, and each local broadcast fills them again. A move by the user writes the value to
 * EditorState and forwards it to the listener; the refreshing flag keeps fills made in code from
 * echoing back.
 */
package jacob.photoeditor.sticker;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jacob.photoeditor.boyphotoeditor.EditorState;

/**
 * The selected sticker's panel: alpha (0-255) and hue (0-360). Its bars show EditorState when the
 * panel is made and again on each "custom-event-name" local broadcast; each change is kept in
 * EditorState and passed to the listener.
 */
public class StickerEditFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private final Activity activity;
    private final StickerEditListener listener;
    private SeekBar alphaBar;
    private SeekBar hueBar;
    /**
     * True only while refresh sets the bars, so onProgressChanged can tell those changes apart
     * from the user's.
     */
    private boolean refreshing;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public StickerEditFragment(Activity activity, StickerEditListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so broadcasts arrive over the
        // fragment's whole life, even when no view exists.
        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, new IntentFilter("custom-event-name"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        alphaBar = addBar(layout, "Alpha", 255);
        hueBar = addBar(layout, "Hue", 360);
        refresh();
        return layout;
    }

    private SeekBar addBar(LinearLayout layout, String label, int max) {
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        SeekBar bar = new SeekBar(activity);
        bar.setMax(max);
        // The label also serves as the bar's accessibility description.
        bar.setContentDescription(label);
        bar.setOnSeekBarChangeListener(this);
        layout.addView(text);
        layout.addView(bar);
        return bar;
    }

    private void refresh() {
        // A broadcast can arrive before onCreateView builds the bars; then nothing is filled, and
        // onCreateView reads EditorState itself anyway.
        if (alphaBar != null) {
            refreshing = true;
            alphaBar.setProgress(EditorState.stickerAlpha);
            // Hue is a float in EditorState; the cast drops the fraction, so 123.7 shows as 123.
            hueBar.setProgress((int) EditorState.stickerHue);
            refreshing = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (refreshing) {
            return;
        }
        // Any bar other than alphaBar counts as the hue bar; the fragment listens only to these
        // two.
        if (seekBar == alphaBar) {
            EditorState.stickerAlpha = progress;
            listener.onAlphaChanged(progress);
        } else {
            EditorState.stickerHue = progress;
            listener.onHueChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
