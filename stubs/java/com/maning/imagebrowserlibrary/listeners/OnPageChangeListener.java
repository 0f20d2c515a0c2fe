// Small working replacement of the MNImageBrowser library (com.maning.imagebrowserlibrary),
// written for this project: only the members the app calls.
package com.maning.imagebrowserlibrary.listeners;

/**
 * Called with the position of the image that is shown.
 */
public interface OnPageChangeListener {
    void onPageSelected(int position);
}
