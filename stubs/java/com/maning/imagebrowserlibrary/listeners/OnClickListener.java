// Small working replacement of the MNImageBrowser library (com.maning.imagebrowserlibrary),
// written for this project: only the members the app calls.
package com.maning.imagebrowserlibrary.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Called when the shown image is tapped; activity is the browser's host, or null when the
 * browser was opened from a context that is not a FragmentActivity.
 */
public interface OnClickListener {
    void onClick(FragmentActivity activity, View view, int position, String url);
}
