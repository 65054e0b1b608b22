/*
 * Editing screen that draws the cropped photo through a MagicImageDisplay filter engine on a
 * GLSurfaceView and stacks movable stickers above it in a StickerView. The toolbar opens one of
 * four panels in fragment_container: beauty, adjust and filter panels that drive the engine, and a
 * sticker panel that changes the hue and alpha of the selected sticker. The sticker and text
 * buttons instead start picker activities whose results come back in onActivityResult as new
 * stickers. currentFragmentIndex records the open panel, and every path that opens or closes one
 * hides the old fragment, swaps the toolbar and container, and toggles the apply, save and cancel
 * buttons. Sticker edits pass through EditorState, currentSticker and each sticker's StickerInfo.
 */
package jacob.photoeditor.boyphotoeditor;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seu.magiccamera.common.view.edit.adjust.ImageEditAdjustView;
import com.seu.magiccamera.common.view.edit.beauty.ImageEditBeautyView;
import com.seu.magiccamera.common.view.edit.filter.ImageEditFilterView;
import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magicfilter.utils.OnMessageListener;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.OnStickerClickListener;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerInfo;
import com.xiaopo.flying.sticker.StickerView;

import java.io.IOException;
import java.io.InputStream;

import jacob.photoeditor.sticker.StickerEditFragment;
import jacob.photoeditor.sticker.StickerEditListener;

public class PhotoEditActivity extends AppCompatActivity implements View.OnClickListener,
        OnMessageListener, OnStickerClickListener, StickerEditListener {
    /**
     * Holds the stickers above the GL image; this activity is its click listener.
     */
    StickerView stickerView;

    /**
     * Index into fragments of the visible panel (0 beauty, 1 adjust, 2 filter, 3 sticker edit), or
     * -1 when none is shown; checked before every hide so fragments[-1] is never touched.
     */
    int currentFragmentIndex = -1;

    /**
     * Adds a hue rotation of value degrees to cm. The angle is reduced mod 360 and converted to
     * radians, so 450 becomes 90 degrees, or π/2. An angle of 0 or 360 leaves cm unchanged.
     */
    public static void rotateHue(ColorMatrix cm, float value) {

        float valueRotate =
                value % 360F * (float) Math.PI / 180.0F;
        if (valueRotate != 0) {
            float cosVal = (float) Math.cos(valueRotate);
            float sinVal = (float) Math.sin(valueRotate);
            // The three weights sum to 1.0, and in every colour row the cos and sin coefficients
            // sum to 0. Each row therefore sums to 1 at any angle, and grey pixels (r = g = b)
            // keep their value while colours rotate.
            float lumR = 0.213F;
            float lumG = 0.715F;
            float lumB = 0.072F;
            float mat[] = new float[]
                    {
                            lumR + cosVal * (1 - lumR) + sinVal * ((-lumR)), lumG + cosVal * ((-lumG)) + sinVal * ((-lumG)), lumB + cosVal * ((-lumB)) + sinVal * (1 - lumB), 0, 0,
                            lumR + cosVal * ((-lumR)) + sinVal * 0.143F, lumG + cosVal * (1 - lumG) + sinVal * 0.14F, lumB + cosVal * ((-lumB)) + sinVal * (-0.283F), 0, 0,
                            lumR + cosVal * ((-lumR)) + sinVal * ((-(1 - lumR))), lumG + cosVal * ((-lumG)) + sinVal * lumG, lumB + cosVal * (1 - lumB) + sinVal * lumB, 0, 0,
                            0, 0, 0, 1, 0
                            , 0, 0, 0, 0, 1
                    };

            // postConcat applies the rotation after whatever transforms cm already holds.
            cm.postConcat(new ColorMatrix(mat));
        }
    }

    @Override
    public void onStickerDeselected() {
        // Clearing currentSticker turns later hue and alpha callbacks into no-ops until another
        // sticker is selected; the toolbar returns to save mode.
        currentSticker = null;
        resetFragments();
        findViewById(R.id.horizontalScrollView1).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
        findViewById(R.id.ivbtn_apply).setVisibility(View.GONE);
        findViewById(R.id.ivbtn_save).setVisibility(View.VISIBLE);
        findViewById(R.id.ivbtn_cancel).setVisibility(View.GONE);
    }

    /**
     * Reloads the asset image each time so the hue filter always starts from the original pixels
     * instead of stacking on earlier ones. Alpha comes from EditorState.stickerAlpha. The new
     * value is stored in info.hue, so a later selection copies it back into EditorState.stickerHue.
     */
    @Override
    public void onHueChanged(float hue) {
        try {
            if (currentSticker != null) {

                currentDrawable = loadAsset(currentSticker.info.path);
                currentDrawable.setColorFilter(createColorFilter(hue));
                currentDrawable.setAlpha(EditorState.stickerAlpha);
                currentSticker.setDrawable(currentDrawable);
                currentSticker.info.hue = hue;
                stickerView.postInvalidate();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the alpha on currentDrawable, which the selection or hue handler set. The value
     * is kept in info.alpha for later selections.
     */
    @Override
    public void onAlphaChanged(int alpha) {
        try {
            if (currentSticker != null) {
                currentDrawable.setAlpha(alpha);
                currentSticker.info.alpha = alpha;
                currentSticker.setDrawable(currentDrawable);
                stickerView.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sticker the sticker panel is editing, and the drawable last built for it; the hue and
     * alpha handlers modify both.
     */
    DrawableSticker currentSticker;
    Drawable currentDrawable;

    /**
     * Text stickers (type "text") open no panel and do not become currentSticker, so an open panel
     * keeps editing its own sticker. Other stickers become currentSticker, reload their asset and
     * copy their stored alpha and hue into EditorState. Then fragment 3 is shown with apply visible
     * and cancel hidden.
     */
    @Override
    public void onStickerClick(Sticker sticker) {
        // The type is stored before the text check, so EditorState.stickerType reflects text
        // stickers too.
        EditorState.stickerType = ((DrawableSticker) sticker).info.type;
        if (!EditorState.stickerType.equals("text")) {
            currentSticker = (DrawableSticker) sticker;
            try {
                if (currentSticker != null) {
                    currentDrawable = loadAsset(currentSticker.info.path);
                    currentDrawable.setColorFilter(createColorFilter(currentSticker.info.hue));
                    EditorState.stickerAlpha = currentSticker.info.alpha;
                    EditorState.stickerHue = currentSticker.info.hue;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Hides whichever panel is open before showing the sticker panel, so only one fragment
            // is visible in the container.
            if (currentFragmentIndex != -1) {
                getFragmentManager()
                        .beginTransaction()
                        .hide(fragments[currentFragmentIndex])
                        .commit();
            }
            currentFragmentIndex = -1;
            findViewById(R.id.horizontalScrollView1).setVisibility(View.GONE);
            findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
            // A fragment is added on its first use and only shown after that; adding it again
            // would fail because it is already attached.
            if (!fragments[3].isAdded()) {
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, fragments[3])
                        .show(fragments[3])
                        .commit();
            } else {
                getFragmentManager()
                        .beginTransaction()
                        .show(fragments[3])
                        .commit();
            }

            currentFragmentIndex = 3;


            findViewById(R.id.ivbtn_apply).setVisibility(View.VISIBLE);
            findViewById(R.id.ivbtn_save).setVisibility(View.GONE);
            findViewById(R.id.ivbtn_cancel).setVisibility(View.GONE);

            // Sent after EditorState holds this sticker's alpha and hue, so local receivers of
            // this action read the new values.
            sendCustomBroadcast();
        }

    }

    /** Decodes a sticker image from the assets and closes its stream. */
    private BitmapDrawable loadAsset(String path) throws IOException {
        // try-with-resources closes the asset stream even when decoding throws.
        try (InputStream in = getAssets().open(path)) {
            return new BitmapDrawable(BitmapFactory.decodeStream(in));
        }
    }

    private void sendCustomBroadcast() {
        Intent intent = new Intent("custom-event-name");
        LocalBroadcastManager.getInstance(PhotoEditActivity.this).sendBroadcast(intent);
    }

    /**
     * Request codes for the sticker picker and the text editor, matched in onActivityResult.
     */
    public final int stickerRequestCode = 111, textRequestCode = 112;
    ImageView loaderImage;

    /**
     * Creates filterEngine, so it must run before initFragments, which hands the engine to three
     * panels. The "imguri" extra is decoded as a file path, and the bitmap is passed to
     * ImageLoadRunnable, posted on a main-thread Handler after a 1000 ms delay.
     */
    private void loadImage() {
        final GLSurfaceView mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
        filterEngine = new MagicImageDisplay(this, mGLSurfaceView);
        String uri = getIntent().getStringExtra("imguri");
        uri = uri.replace("file://", "");
        final Bitmap bitmap = BitmapFactory.decodeFile(uri);
        final Handler mHandler = new Handler();

        Runnable runnable = new ImageLoadRunnable(PhotoEditActivity.this, bitmap, mGLSurfaceView, mHandler);
        mHandler.postDelayed(runnable, 1000);
    }

    //create fragments
    private void initFragments() {

        // The array position of each panel is the value stored in currentFragmentIndex; the
        // beauty, adjust and filter panels keep the filterEngine reference they get here.
        fragments = new Fragment[4];
        fragments[0] = new ImageEditBeautyView(this, filterEngine);
        fragments[1] = new ImageEditAdjustView(this, filterEngine);
        fragments[2] = new ImageEditFilterView(this, filterEngine);
        fragments[3] = new StickerEditFragment(this, this);
    }

    private Fragment[] fragments;

    /**
     * Renders text, possibly several lines split on \n, into a bitmap sized to fit it. Example at
     * density 2: text size 120 px and padding 20 px. For two lines with lineHeight h, the height
     * is 40 + 2h + 0.2h. The width is the measured width of the chosen line plus 100 px.
     */
    public Bitmap createTextBitmap(Context context, String text, int textColor, String fontPath) {
        float density = getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint();
        textPaint.measureText(text);
        // 设置绘制文字大小
        textPaint.setTextSize(60 * density);
        // 设置绘制的颜色
        textPaint.setColor(textColor);
        if (fontPath.startsWith("/")) {
            textPaint.setTypeface(Typeface.createFromFile(fontPath));
        } else {
            textPaint.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
        }

        textPaint.setAntiAlias(true);

        Rect bounds = new Rect();
        // Bounds are measured on the whole string, and that single height is used as the height of
        // every line.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        String[] txts = text.split("\n");
        float lineHeight = bounds.height();
        float lineSpacing = lineHeight * 0.2f;

        float padding = 10 * density;

        int bitmapHeight = (int) (2 * padding + txts.length * lineHeight
                + (txts.length - 1) * lineSpacing);
        int maxWidthIndex = 0;
        // Picks the line with the most characters, not the widest measured one; on a tie the
        // earlier line is kept.
        for (int i = 0; i < txts.length - 1; i++) {
            if (txts[i + 1].length() > txts[maxWidthIndex].length()) {
                maxWidthIndex = i + 1;
            }
        }
        // density is truncated before multiplying, so at density 1.5 the extra width is 50 px, not
        // 75.
        int bitmapWidth = (int) textPaint.measureText(txts[maxWidthIndex]) + 50 * (int) density;
        Bitmap textBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);

        for (int i = 0; i < txts.length; i++) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // baseline1 and baseline2 are the top and bottom of line i's slot. The baseline
            // centres the font's top-to-bottom extent inside that slot, and subtracting
            // fontMetrics.top (a negative value) moves it down from the glyph top.
            int baseline1 = (int) (i * lineHeight + padding + i * lineSpacing);
            int baseline2 = (int) ((i + 1) * lineHeight + padding + i * lineSpacing);
            int baseline = baseline1 + ((baseline2 - baseline1 - fontMetrics.bottom + fontMetrics.top) / 2) - fontMetrics.top;
            // With CENTER alignment, x is the middle of the bitmap, so each line is centred
            // horizontally.
            canvas.drawText(txts[i], bitmapWidth / 2, baseline, textPaint);
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        // 恢复save的状态
        canvas.restore();
        return textBitmap;
    }

    /**
     * The hue is passed to rotateHue as an angle in degrees.
     */
    public ColorFilter createColorFilter(float hue) {
        ColorMatrix cm = new ColorMatrix();
        rotateHue(cm, hue);
        return new ColorMatrixColorFilter(cm);
    }

    @Override
    public void onMessage(String str) {
        // runOnUiThread runs the message immediately when already on the UI thread and queues it
        // otherwise, so the engine may call this from any thread.
        runOnUiThread(new ShowMessageRunnable(PhotoEditActivity.this, str));
    }

    /**
     * Does nothing until filterEngine exists. After asking the engine to save, it posts
     * SaveImageRunnable with the external-storage tmp.png path after 500 ms.
     */
    void saveImage() {
        if (filterEngine != null) {
            filterEngine.saveImage();
            String path = Environment.getExternalStorageDirectory() + "/tmp.png";
            final Handler mHandler = new Handler();
            Runnable runnable = new SaveImageRunnable(PhotoEditActivity.this, path, mHandler);
            mHandler.postDelayed(runnable, 500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == stickerRequestCode) {

            // On any sticker-picker result, even a cancelled one, the open panel is closed and the
            // toolbar is shown again, because onClick made the container visible before launching
            // the picker.
            if (currentFragmentIndex != -1) {
                getFragmentManager()
                        .beginTransaction()
                        .hide(fragments[currentFragmentIndex])
                        .commit();
            }
            currentFragmentIndex = -1;

            findViewById(R.id.horizontalScrollView1).setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            if (resultCode == RESULT_OK) {
                try {


                    // The folder/name path built here is also stored in path and reopened later by
                    // the hue and selection handlers, so the two must stay identical.
                    BitmapDrawable drawable =
                            loadAsset(data.getStringExtra("foldername") + "/" + data.getStringExtra("stickername"));
                    StickerInfo stickerInfo = new StickerInfo();
                    // Concatenating "" turns a missing extra into the string "null" instead of a
                    // null type, so the equals call in onStickerClick has a non-null string.
                    stickerInfo.type = data.getStringExtra("foldername") + "";
                    stickerInfo.path = data.getStringExtra("foldername") + "/" + data.getStringExtra("stickername");
                    // New stickers start fully opaque (alpha 255) with no hue rotation (hue 0).
                    stickerInfo.alpha = 255;
                    stickerInfo.hue = 0;
                    stickerView.addSticker(drawable, stickerInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == textRequestCode) {
            if (currentFragmentIndex != -1) {
                getFragmentManager()
                        .beginTransaction()
                        .hide(fragments[currentFragmentIndex])
                        .commit();
            }
            currentFragmentIndex = -1;
            findViewById(R.id.horizontalScrollView1).setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            if (resultCode == RESULT_OK) {
                // Reads the text, colour and font path from EditorState, not from the returned
                // Intent.
                Bitmap textBitmap = createTextBitmap(PhotoEditActivity.this, EditorState.text, EditorState.textColor, EditorState.textFont);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), textBitmap);
                StickerInfo stickerInfo = new StickerInfo();
                // Type "text" makes the selection handler skip the edit panel. path is empty because
                // there is no asset to reload.
                stickerInfo.type = "text";
                stickerInfo.path = "";
                stickerInfo.alpha = 255;
                stickerInfo.hue = 0;
                stickerView.addSticker(drawable, stickerInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every button first closes the open panel, so switching directly from one panel to
        // another never leaves two fragments visible.
        if (currentFragmentIndex != -1) {
            getFragmentManager()
                    .beginTransaction()
                    .hide(fragments[currentFragmentIndex])
                    .commit();
        }
        currentFragmentIndex = -1;

        // The container is made visible for every button; the sticker and text branches rely on
        // onActivityResult to swap it back.
        findViewById(R.id.horizontalScrollView1).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        switch (v.getId()) {
            case R.id.btn_beauty:
                if (!fragments[0].isAdded()) {
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, fragments[0])
                            .show(fragments[0])
                            .commit();
                } else {
                    getFragmentManager()
                            .beginTransaction()
                            .show(fragments[0])
                            .commit();
                }

                currentFragmentIndex = 0;


                findViewById(R.id.ivbtn_apply).setVisibility(View.VISIBLE);
                findViewById(R.id.ivbtn_save).setVisibility(View.GONE);
                // Panels 0 to 2 show cancel as well as apply; the sticker panel opened in
                // onStickerClick hides cancel.
                findViewById(R.id.ivbtn_cancel).setVisibility(View.VISIBLE);
                return;
            case R.id.btn_filter:

                if (!fragments[2].isAdded()) {
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, fragments[2])
                            .show(fragments[2])
                            .commit();
                } else {
                    getFragmentManager()
                            .beginTransaction()
                            .show(fragments[2])
                            .commit();
                }

                currentFragmentIndex = 2;
                findViewById(R.id.ivbtn_apply).setVisibility(View.VISIBLE);
                findViewById(R.id.ivbtn_save).setVisibility(View.GONE);
                findViewById(R.id.ivbtn_cancel).setVisibility(View.VISIBLE);
                break;
            case R.id.btn_adjust:

                if (!fragments[1].isAdded()) {
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, fragments[1])
                            .show(fragments[1])
                            .commit();
                } else {
                    getFragmentManager()
                            .beginTransaction()
                            .show(fragments[1])
                            .commit();
                }

                currentFragmentIndex = 1;

                findViewById(R.id.ivbtn_apply).setVisibility(View.VISIBLE);
                findViewById(R.id.ivbtn_save).setVisibility(View.GONE);
                findViewById(R.id.ivbtn_cancel).setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sticker:
                // Leaves this activity with the container showing and no panel; the result handler
                // restores the toolbar.
                startActivityForResult(new Intent(PhotoEditActivity.this, StickerGridActivity.class), stickerRequestCode);
                return;
            case R.id.btn_text:
                startActivityForResult(new Intent(PhotoEditActivity.this, EditTextActivity.class), textRequestCode);
                return;
            default:
                // Puts the bottom bar back in save mode with no panel.
                findViewById(R.id.ivbtn_apply).setVisibility(View.GONE);
                findViewById(R.id.ivbtn_save).setVisibility(View.VISIBLE);
                findViewById(R.id.ivbtn_cancel).setVisibility(View.GONE);
                if (currentFragmentIndex != -1) {
                    getFragmentManager()
                            .beginTransaction()
                            .hide(fragments[currentFragmentIndex])
                            .commit();
                }
                currentFragmentIndex = -1;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        // Must come before initFragments, because loadImage assigns filterEngine, which the
        // fragments capture when they are constructed.
        loadImage();

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        // The activity receives sticker selection and deselection callbacks from the view.
        stickerView.setOnStickerClickListener(this);

        findViewById(R.id.btn_beauty).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_adjust).setOnClickListener(this);
        findViewById(R.id.btn_sticker).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);

        // Save, cancel and apply use separate listener objects, not this activity's onClick
        // switch.
        findViewById(R.id.ivbtn_save).setOnClickListener(saveListener);
        findViewById(R.id.ivbtn_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.ivbtn_apply).setOnClickListener(applyListener);

        initFragments();

        loaderImage = (ImageView) findViewById(R.id.ivloader);
        // The loader's background is assumed to be an AnimationDrawable; any other background or
        // missing view is ignored by the catch.
        try {
            ((AnimationDrawable) loaderImage.getBackground()).start();
        } catch (Exception e) {

        }

        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }


    }

    /**
     * Fades the loader overlay to alpha 0 over 300 ms; the view stays in the layout, only
     * transparent.
     */
    final void hideLoader() {
        findViewById(R.id.rl_loader).animate()
                .alpha(0)
                .setInterpolator(new OvershootInterpolator(1.0f))
                .setStartDelay(0)
                .setDuration(300)
                .start();
    }

    /**
     * Initialised with the activity before onCreate runs; the listeners get only the reference and
     * do not use views at this point.
     */
    View.OnClickListener cancelListener = new CancelClickListener(PhotoEditActivity.this);
    View.OnClickListener applyListener = new ApplyClickListener(PhotoEditActivity.this);
    View.OnClickListener saveListener = new SaveClickListener(PhotoEditActivity.this);

    /**
     * Null until loadImage runs, which is why saveImage and the lifecycle methods check it.
     */
    MagicImageDisplay filterEngine;

    /**
     * Closes any open panel and shows the toolbar; it leaves the apply, save and cancel buttons as
     * they are, so callers set those themselves.
     */
    final void resetFragments() {

        findViewById(R.id.horizontalScrollView1).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
        if (currentFragmentIndex != -1) {
            getFragmentManager()
                    .beginTransaction()
                    .hide(fragments[currentFragmentIndex])
                    .commit();
        }
        currentFragmentIndex = -1;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the activity lifecycle to the GL engine, skipping it when loadImage never
        // created one.
        if (filterEngine != null) {
            filterEngine.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // With a panel open, back closes it and consumes the key. For panels 0–2,
            // filterEngine.restore() is called first. With no panel open, control falls through to
            // default and back behaves normally.
            case KeyEvent.KEYCODE_BACK:
                if (currentFragmentIndex != -1) {
                    // Panel 3, the sticker editor, has no engine state, so the engine restore is
                    // skipped for it.
                    if (currentFragmentIndex == 2 || currentFragmentIndex == 1 || currentFragmentIndex == 0
                    ) {
                        filterEngine.restore();
                    }
                    resetFragments();
                    findViewById(R.id.ivbtn_apply).setVisibility(View.GONE);
                    findViewById(R.id.ivbtn_save).setVisibility(View.VISIBLE);
                    findViewById(R.id.ivbtn_cancel).setVisibility(View.GONE);
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (filterEngine != null) {
            filterEngine.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (filterEngine != null) {
            filterEngine.onResume();
        }
    }
}
