/*
 * Part of the stand-ins for the photo filter engine's panels (not rebuilt here): a panel builds its
 * controls in code, each sets one engine setting, and they show the engine's values again when the
 * panel is shown again (after a cancel, say).
 */
package com.seu.magiccamera.common.view.edit;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seu.magicfilter.display.MagicImageDisplay;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageEditFragment extends Fragment {
    protected final Activity activity;
    protected final MagicImageDisplay engine;
    private final List<Runnable> refreshers = new ArrayList<>();

    protected ImageEditFragment(Activity activity, MagicImageDisplay engine) {
        this.activity = activity;
        this.engine = engine;
    }

    protected LinearLayout panel() {
        refreshers.clear();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /** A labelled bar from min to max for one engine setting. */
    protected void addSeekBar(LinearLayout parent, String label, final int setting, final int min, int max) {
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        final SeekBar bar = new SeekBar(activity);
        bar.setMax(max - min);
        bar.setContentDescription(label);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (engine.get(setting) != progress + min) {
                    engine.set(setting, progress + min);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        refreshers.add(new Runnable() {
            @Override
            public void run() {
                bar.setProgress(engine.get(setting) - min);
            }
        });
        bar.setProgress(engine.get(setting) - min);
        parent.addView(text);
        parent.addView(bar);
    }

    protected void onRefresh(Runnable refresher) {
        refreshers.add(refresher);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            for (Runnable refresher : refreshers) {
                refresher.run();
            }
        }
    }
}
