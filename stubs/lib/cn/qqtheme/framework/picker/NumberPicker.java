/*
 * Stand-in for AndroidPicker's NumberPicker (cn.qqtheme.framework.picker), which no registry serves:
 * a dialog with a wheel over a range of whole numbers and their label; on OK it hands the picked
 * number, as text, to the OnOptionPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker {

    private final Activity activity;
    private int min;
    private int max;
    private int selected;
    private String label = "";
    private OptionPicker.OnOptionPickListener listener;

    public NumberPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * How many numbers the wheel shows on either side of the picked one. The platform wheel used
     * here always shows one, so the setting has nothing to change.
     */
    public void setOffset(int offset) {
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** The number picked when the dialog opens. */
    public void setSelectedItem(int item) {
        this.selected = item;
    }

    /** Text shown after the numbers, such as a unit. */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnOptionPickListener(OptionPicker.OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.NumberPicker wheel = new android.widget.NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(Math.max(min, max));
        wheel.setValue(Math.max(min, Math.min(selected, max)));
        wheel.setWrapSelectorWheel(false);
        TextView unit = new TextView(activity);
        unit.setText(label);
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER);
        content.addView(wheel);
        content.addView(unit);
        new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wheel.clearFocus(); // takes a number typed into the wheel
                        if (listener != null) {
                            listener.onOptionPicked(String.valueOf(wheel.getValue()));
                        }
                    }
                })
                .show();
    }
}
