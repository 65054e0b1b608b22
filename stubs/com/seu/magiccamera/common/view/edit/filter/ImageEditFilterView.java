/*
 * Stand-in for the photo filter engine's filter panel (not rebuilt here): a button for each of the
 * engine's named filters, the chosen one marked.
 */
package com.seu.magiccamera.common.view.edit.filter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magiccamera.common.view.edit.ImageEditFragment;

public class ImageEditFilterView extends ImageEditFragment {

    public ImageEditFilterView(Activity activity, MagicImageDisplay engine) {
        super(activity, engine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = panel();
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final TextView[] buttons = new TextView[MagicImageDisplay.FILTER_NAMES.length];
        for (int i = 0; i < buttons.length; i++) {
            final int filter = i;
            buttons[i] = new TextView(activity);
            buttons[i].setText(MagicImageDisplay.FILTER_NAMES[i]);
            buttons[i].setTextColor(Color.WHITE);
            buttons[i].setPadding(24, 24, 24, 24);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    engine.set(MagicImageDisplay.FILTER, filter);
                    mark(buttons);
                }
            });
            layout.addView(buttons[i]);
        }
        onRefresh(new Runnable() {
            @Override
            public void run() {
                mark(buttons);
            }
        });
        mark(buttons);
        return layout;
    }

    private void mark(TextView[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setBackgroundColor(i == engine.get(MagicImageDisplay.FILTER) ? Color.rgb(255, 64, 129) : Color.DKGRAY);
        }
    }
}
