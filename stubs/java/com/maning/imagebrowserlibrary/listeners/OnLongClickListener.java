// Small working replacement of the MNImageBrowser library (com.maning.imagebrowserlibrary),
// written for this project: only the members the app calls.
package com.maning.imagebrowserlibrary.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Called when the shown image is long-pressed.
 */
public interface OnLongClickListener {
    void onLongClick(FragmentActivity activity, View view, int position, String url);
}
