// Small working replacement of the VerificationCodeEditText library (com.jkb.vcedittext),
// written for this project: only the members the app calls.
package com.jkb.vcedittext;

/**
 * The listener types of VerificationCodeEditText.
 */
public interface VerificationAction {

    interface OnVerificationCodeChangedListener {

        /**
         * Called on every change of the code text.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * Called when the code reaches its full length.
         */
        void onInputCompleted(CharSequence s);
    }
}
