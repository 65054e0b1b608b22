/*
 * Stand-in for the photo filter engine's beauty panel (not rebuilt here): one level, 0 to 5.
 */
package com.seu.magiccamera.a.d.a.b;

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
        addSeekBar(layout, "Beauty", e.BEAUTY, 0, 5);
        return layout;
    }
}
