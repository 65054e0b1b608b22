/*
 * Stand-in for the photo filter engine's adjust panel (not rebuilt here): brightness, contrast and
 * saturation, each -100 to 100.
 */
package com.seu.magiccamera.common.view.edit.adjust;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magiccamera.common.view.edit.ImageEditFragment;

public class ImageEditAdjustView extends ImageEditFragment {

    public ImageEditAdjustView(Activity activity, MagicImageDisplay engine) {
        super(activity, engine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = panel();
        addSeekBar(layout, "Brightness", MagicImageDisplay.BRIGHTNESS, -100, 100);
        addSeekBar(layout, "Contrast", MagicImageDisplay.CONTRAST, -100, 100);
        addSeekBar(layout, "Saturation", MagicImageDisplay.SATURATION, -100, 100);
        return layout;
    }
}
