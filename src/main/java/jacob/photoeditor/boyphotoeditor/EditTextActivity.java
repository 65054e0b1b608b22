/*
 * Collects a text sticker's text, colour and font and leaves them in EditorState, where the caller
 * reads them after RESULT_OK. onCreate resets the colour, builds one equal-width swatch per colour
 * and one radio button per font file, then clicks the first font. Swatch and font taps write to
 * EditorState at once and preview on the input. OK writes the text last, and only when it has
 * non-blank content.
 */
package jacob.photoeditor.boyphotoeditor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;

/**
 * Text entry for a text sticker: the text (several lines allowed), a colour from the swatches and
 * a font from assets/fonts. OK stores them in EditorState and returns RESULT_OK; empty text is
 * refused.
 */
public class EditTextActivity extends Activity {
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.YELLOW};
    EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        textInput = (EditText) findViewById(R.id.et_text);
        // Resets the colour on each opening, so a colour picked for an earlier sticker does not
        // carry over.
        EditorState.textColor = COLORS[0];

        LinearLayout swatches = (LinearLayout) findViewById(R.id.ll_colors);
        for (final int color : COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            // Zero width with weight 1 splits the row evenly, so each of the five swatches gets a
            // fifth.
            swatch.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditorState.textColor = color;
                    textInput.setTextColor(color);
                }
            });
            swatches.addView(swatch);
        }

        RadioGroup fonts = (RadioGroup) findViewById(R.id.rg_fonts);
        try {
            for (final String name : getAssets().list("fonts")) {
                final RadioButton fontButton = new RadioButton(this);
                fontButton.setText(name);
                fontButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + name));
                fontButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored as a path relative to the assets root, the form that
                        // createFromAsset takes.
                        EditorState.textFont = "fonts/" + name;
                        textInput.setTypeface(fontButton.getTypeface());
                    }
                });
                fonts.addView(fontButton);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs the first font's listener, so textFont is set even if no font is tapped; this needs
        // at least one file in assets/fonts.
        fonts.getChildAt(0).performClick();

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Text made only of spaces or newlines counts as empty, but accepted text is
                // stored untrimmed.
                if (text.trim().isEmpty()) {
                    Toast.makeText(EditTextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditorState.text = text;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
