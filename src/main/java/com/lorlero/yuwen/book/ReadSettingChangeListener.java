/*
 * Applies reading settings chosen in the settings dialog: brightness through BrightnessUtils, and
 * background colour and font size through the activity's read controller.
 */
package com.lorlero.yuwen.book;

import com.lorlero.yuwen.util.BrightnessUtils;

class ReadSettingChangeListener implements com.tormevex.tbook.local.ReadSettingDialog.OnSettingChangeListener {
    final TxtBookBrowserActivity activity;

    ReadSettingChangeListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBrightnessModeChanged(Boolean isAutoAdjust,
                                        float currentBrightnessValue) {
        // isAutoAdjust is unboxed here, so it must not be null. In manual mode the dialog's value
        // is applied directly; in auto mode the system brightness is read once now and applied, so
        // later system changes are not followed.
        if (!isAutoAdjust) {
            BrightnessUtils.setBrightness(activity,
                    currentBrightnessValue);
        } else {
            int brightness = BrightnessUtils.getSystemBrightness(activity);
            BrightnessUtils.setBrightness(activity, brightness);
        }
    }

    @Override
    public void onColorSelected(int index) {
        // The chosen background colour's index goes to setBackground.
        activity.readController.setBackground(index);
    }

    @Override
    public void onSizeSelected(int size) {
        // The chosen font size goes to setFontSize.
        activity.readController.setFontSize(size);
    }
}
