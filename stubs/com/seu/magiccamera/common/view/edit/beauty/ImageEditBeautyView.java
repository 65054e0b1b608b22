/*
 * Stand-in for the photo filter engine's beauty panel (not rebuilt here): one level, 0 to 5.
 */
package com.seu.magiccamera.common.view.edit.beauty;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magiccamera.common.view.edit.ImageEditFragment;

public class ImageEditBeautyView extends ImageEditFragment {

    public ImageEditBeautyView(Activity activity, MagicImageDisplay engine) {
        super(activity, engine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = panel();
        addSeekBar(layout, "Beauty", MagicImageDisplay.BEAUTY, 0, 5);
        return layout;
    }
}
