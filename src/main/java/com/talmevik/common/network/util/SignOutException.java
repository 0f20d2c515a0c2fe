/*
 * Unchecked exception raised by ResultFilterUtil when the response status is -2.
 */
package com.talmevik.common.network.util;

public class SignOutException extends RuntimeException {
    public SignOutException(String message) {
        super(message);
    }
}
