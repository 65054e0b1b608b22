/*
 * Stand-in for the photo filter engine's filter panel (not rebuilt here): a button for each of the
 * engine's named filters, the chosen one marked.
 */
package com.seu.magiccamera.a.d.a.c;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seu.magicfilter.a.e;
import com.seu.magiccamera.a.d.a.PanelFragment;

public class a extends PanelFragment {

    public a(Activity activity, e engine) {
        super(activity, engine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = panel();
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final TextView[] buttons = new TextView[e.FILTER_NAMES.length];
        for (int i = 0; i < buttons.length; i++) {
            final int filter = i;
            buttons[i] = new TextView(activity);
            buttons[i].setText(e.FILTER_NAMES[i]);
            buttons[i].setTextColor(Color.WHITE);
            buttons[i].setPadding(24, 24, 24, 24);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    engine.set(e.FILTER, filter);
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
            buttons[i].setBackgroundColor(i == engine.get(e.FILTER) ? Color.rgb(255, 64, 129) : Color.DKGRAY);
        }
    }
}
