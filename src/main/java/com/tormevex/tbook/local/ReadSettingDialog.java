/*
 * Builds the settings strip in code from three rows. The first holds a 0–255 brightness bar and a
 * follow-system check box, the second holds A-/A+ buttons around the current font size, and the
 * third holds background swatches. Every control reads its starting value from the Config
 * singleton. On a change it writes Config first and then calls the listener, so setListener must
 * be called before the user touches anything. The window sits full width at the screen bottom and
 * closes on a tap outside.
 */
package com.tormevex.tbook.local;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.book.DensityUtils;
import com.tormevex.ytool.book.data.Config;

/**
 * Reader settings: brightness (follow the system, or a value 0-255), font size and background.
 * Each choice is saved in Config and passed to the listener.
 */
public class ReadSettingDialog extends Dialog {

    /**
     * onColorSelected takes the background's index, onSizeSelected the font size (px).
     */
    public interface OnSettingChangeListener {
        /**
         * isAutoAdjust is the follow-system flag. currentBrightnessValue is the bar's progress on
         * the 0–255 scale and is sent even when following the system.
         */
        void onBrightnessModeChanged(Boolean isAutoAdjust, float currentBrightnessValue);

        void onColorSelected(int index);

        void onSizeSelected(int size);
    }

    /**
     * Color resources for the swatches, in display order. A swatch's position here is the index
     * saved as the book background type and passed to onColorSelected.
     */
    private static final int[] BG_COLORS = {R.color.read_bg_default, R.color.read_bg_1, R.color.read_bg_2,
            R.color.read_bg_3, R.color.read_bg_4};

    private final Config config;
    private OnSettingChangeListener listener;
    private final CheckBox autoLight;
    private final SeekBar lightBar;
    private final TextView sizeText;
    /**
     * Font size limits and step in pixels, taken from 12, 40 and 2 dp at construction, so they
     * scale with screen density.
     */
    private final int minSize;
    private final int maxSize;
    private final int sizeStep;

    public ReadSettingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        config = Config.getInstance();
        minSize = DensityUtils.dpToPx(context, 12);
        maxSize = DensityUtils.dpToPx(context, 40);
        sizeStep = DensityUtils.dpToPx(context, 2);
        int pad = DensityUtils.dpToPx(context, 12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout lightRow = new LinearLayout(context);
        autoLight = new CheckBox(context);
        autoLight.setText("跟随系统");
        autoLight.setTextColor(Color.WHITE);
        autoLight.setChecked(config.isSystemLight());
        lightBar = new SeekBar(context);
        lightBar.setMax(255);
        // The stored light value is truncated to an int for the bar. It is set before the bar's
        // listener is attached, so it neither saves nor notifies.
        lightBar.setProgress((int) config.getLight());
        lightRow.addView(lightBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        lightRow.addView(autoLight);
        root.addView(lightRow);
        autoLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setSystemLight(isChecked);
                // Checking or unchecking the box sends the bar's current progress together with
                // the new mode.
                listener.onBrightnessModeChanged(isChecked, lightBar.getProgress());
            }
        });
        lightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code are skipped, so only user drags save a value and notify.
                if (!fromUser) {
                    return;
                }
                // Dragging switches off follow-system. Unchecking the box fires its own handler
                // first, which saves false and reports the new progress; this handler then reports
                // again.
                if (autoLight.isChecked()) {
                    autoLight.setChecked(false);
                }
                config.setLight(progress);
                listener.onBrightnessModeChanged(false, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout sizeRow = new LinearLayout(context);
        sizeRow.setGravity(Gravity.CENTER_VERTICAL);
        Button smaller = new Button(context);
        smaller.setText("A-");
        Button larger = new Button(context);
        larger.setText("A+");
        sizeText = new TextView(context);
        sizeText.setGravity(Gravity.CENTER);
        sizeText.setTextColor(Color.WHITE);
        // Shows the raw pixel size stored in Config.
        sizeText.setText(String.valueOf(config.getFontSize()));
        sizeRow.addView(smaller, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sizeRow.addView(sizeText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sizeRow.addView(larger, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(sizeRow);
        smaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step is signed: A- passes the negative step and A+ the positive one, and
                // changeFontSize applies the bounds.
                changeFontSize(-sizeStep);
            }
        });
        larger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(sizeStep);
            }
        });

        LinearLayout bgRow = new LinearLayout(context);
        for (int i = 0; i < BG_COLORS.length; i++) {
            // Copied into a final local so each click handler keeps its own swatch index.
            final int index = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(context.getResources().getColor(BG_COLORS[i]));
            // Each swatch is 36 dp tall, and weight 1 gives all swatches equal width. Half the
            // padding on each side leaves a full pad between neighbors.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(context, 36), 1);
            lp.setMargins(pad / 2, pad, pad / 2, 0);
            bgRow.addView(swatch, lp);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.setBookBgType(index);
                    listener.onColorSelected(index);
                }
            });
        }
        root.addView(bgRow);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.color.read_dialog_bg);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnSettingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A step that would leave the bounds is rejected, not clamped. For example, at density 2 the
     * minimum is 24 px, so 24 minus a step of 4 gives 20, which is dropped and nothing changes.
     * Only an accepted size updates Config, the label and the listener.
     */
    private void changeFontSize(int delta) {
        int size = config.getFontSize() + delta;
        if (size < minSize || size > maxSize) {
            return;
        }
        config.setFontSize(size);
        sizeText.setText(String.valueOf(size));
        listener.onSizeSelected(size);
    }
}
