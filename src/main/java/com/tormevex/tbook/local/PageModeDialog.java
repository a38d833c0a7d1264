/*
 * Builds a dialog with one horizontal row of radio buttons, one button per mode, and checks the
 * mode stored in Config. Picking a button maps its id back to the mode index, saves it to Config,
 * and then notifies the listener, so setListener must come before the user can pick. The window is
 * a full-width strip at the bottom of the screen, closed by a tap outside.
 */
package com.tormevex.tbook.local;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.book.DensityUtils;
import com.tormevex.ytool.book.data.Config;

/**
 * Page mode choice. The chosen mode (its index in MODES) is saved in Config and passed to the
 * listener.
 */
public class PageModeDialog extends Dialog {

    public interface OnPageModeChangeListener {
        void onPageModeChanged(int mode);
    }

    private static final String[] MODES = {"仿真", "覆盖", "无动画"};

    private OnPageModeChangeListener listener;

    public PageModeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Config config = Config.getInstance();
        int pad = DensityUtils.dpToPx(context, 12);
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < MODES.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids are the mode index plus one, and the check and change handlers undo that offset;
            // for example 覆盖 at index 1 has id 2.
            button.setId(i + 1);
            button.setText(MODES[i]);
            button.setTextColor(Color.WHITE);
            // Zero width with weight 1 gives each mode an equal third of the row.
            group.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Checked before the change listener is attached, so the initial selection neither saves
        // nor notifies.
        group.check(config.getPageMode() + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the button id back into the index in MODES, which is the value Config and
                // the listener use.
                int mode = checkedId - 1;
                config.setPageMode(mode);
                listener.onPageModeChanged(mode);
            }
        });
        setContentView(group);
        setCanceledOnTouchOutside(true);
        // These window settings follow setContentView: full width, content height and bottom
        // gravity make the dialog a strip along the screen bottom.
        getWindow().setBackgroundDrawableResource(R.color.read_dialog_bg);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnPageModeChangeListener listener) {
        this.listener = listener;
    }
}
