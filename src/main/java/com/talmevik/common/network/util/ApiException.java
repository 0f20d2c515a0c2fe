/*
 * Unchecked exception carrying the server's message for a negative response status.
 */
package com.talmevik.common.network.util;

public class ApiException extends RuntimeException {


    public ApiException(String message) {
        super(message);
    }
}
