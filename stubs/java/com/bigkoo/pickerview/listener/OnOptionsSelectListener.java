// Small working replacement of the PickerView library (com.bigkoo.pickerview),
// written for this project: only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called with the chosen positions when the options picker is confirmed. This replacement has
 * one wheel, so options2 and options3 are always 0.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
