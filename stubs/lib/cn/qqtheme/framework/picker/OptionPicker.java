/*
 * Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker), which no registry serves:
 * here only the listener type that pickers hand the picked option to.
 */
package cn.qqtheme.framework.picker;

public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }
}
