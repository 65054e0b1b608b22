/*
 * Stand-in for the photo filter engine's adjust panel (not rebuilt here): brightness, contrast and
 * saturation, each -100 to 100.
 */
package com.seu.magiccamera.a.d.a.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seu.magicfilter.a.e;
import com.seu.magiccamera.a.d.a.PanelFragment;

public class a extends PanelFragment {

    public a(Activity activity, e engine) {
        super(activity, engine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = panel();
        addSeekBar(layout, "Brightness", e.BRIGHTNESS, -100, 100);
        addSeekBar(layout, "Contrast", e.CONTRAST, -100, 100);
        addSeekBar(layout, "Saturation", e.SATURATION, -100, 100);
        return layout;
    }
}
