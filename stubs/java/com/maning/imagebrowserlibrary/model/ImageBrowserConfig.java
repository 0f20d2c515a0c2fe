// Small working replacement of the MNImageBrowser library (com.maning.imagebrowserlibrary),
// written for this project: only the members the app calls.
package com.maning.imagebrowserlibrary.model;

/**
 * The display options of the browser. This replacement shows one image in a full-screen dialog,
 * so these choices are kept but do not change what is shown.
 */
public class ImageBrowserConfig {

    public enum TransformType {
        Transform_Default
    }

    public enum IndicatorType {
        Indicator_Circle
    }

    public enum ScreenOrientationType {
        Screenorientation_Default
    }
}
